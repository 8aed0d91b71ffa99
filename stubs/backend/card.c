/*
 * Stand-in for the card's library mvTopologyBackEnd (a device that is not here).
 * card.c: the simulated system and card (InitBackend), its connectors, clocks, topologies
 * (list and state), watchdogs, SFP / SMPTE-2059, time code, genlock, default state and the
 * memory manager. Natives of Model/CMvModel, CMvSystemModel, CMvCardConfigModel and friends.
 */
#include "core.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(ret, cls, m) JNIEXPORT ret JNICALL Java_Model_##cls##_##m

#define CARD_MODEL "Sim mio2 Card"   /* matched by CMvPerformancePaneController.addCard */
#define CARD_SERIAL "0001"
#define CARD_VARIATION "4/4"
#define CARD_PROFILE 43              /* the profile CMvCodecSettingsM264.IsSupportedProfile accepts */
#define MAX_IDS 512

#define C_GENLOCK "Model/SDK/CMvGenlockSettings"
#define C_STATE "Model/SDK/CMvGenlockInputStatus$EMvGenlockState"
#define C_TERM "Model/SDK/CMvGenlockInputStatus$EMvTerminationStatus"
#define C_RATE "Model/SDK/CMvResolution$EMvFrameRate"
#define C_ASPECT "Model/SDK/CMvResolution$EMvAspectRatio"
#define C_SCAN "Model/SDK/CMvResolution$EMvScanMode"

static char g_card_name[160];

/* ---------- small helpers ---------- */

static Obj* of_kind(JNIEnv* env, jobject id, int kind)
{
	Obj* o = obj_of(env, id);
	return (o && o->kind == kind) ? o : NULL;
}

static int is_sys(JNIEnv* env, jobject id)
{
	return of_kind(env, id, K_SYSTEM) != NULL;
}

static void set_enum(JNIEnv* env, jobject o, const char* field, const char* cls, const char* name)
{
	jobject e = enum_const(env, cls, name);
	fld_set_obj(env, o, field, e);
	if (e)
		(*env)->DeleteLocalRef(env, e);
}

static void set_enum_int(JNIEnv* env, jobject o, const char* field, const char* cls, int v)
{
	jobject e = enum_from_int(env, cls, v);
	fld_set_obj(env, o, field, e);
	if (e)
		(*env)->DeleteLocalRef(env, e);
}

/* Object made by a constructor taking one String (settings classes without a no-arg one). */
static jobject new_obj_str(JNIEnv* env, const char* cls, const char* arg)
{
	jclass c = (*env)->FindClass(env, cls);
	jobject r = NULL;
	if (c)
	{
		jmethodID m = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;)V");
		jstring s = str_new(env, arg);
		if (m)
			r = (*env)->NewObject(env, c, m, s);
		(*env)->DeleteLocalRef(env, s);
		(*env)->DeleteLocalRef(env, c);
	}
	if ((*env)->ExceptionCheck(env))
	{
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	return r;
}

/* Stores o under key and drops the local ref. */
static void keep(JNIEnv* env, Obj* owner, const char* key, jobject o)
{
	if (o)
	{
		prop_set_obj(env, owner, key, o);
		(*env)->DeleteLocalRef(env, o);
	}
}

/* Fills a settings object from the stored one; answers an hr. */
static jobject get_settings(JNIEnv* env, jobject id, int kind, const char* key, jobject out)
{
	Obj* o = of_kind(env, id, kind);
	if (!o)
		return hr_bad_id(env, id);
	if (!out)
		return hr_err(env, E_INVALID, "Null settings object");
	prop_get_obj(env, o, key, out);
	return hr_ok(env);
}

static jobject set_settings(JNIEnv* env, jobject id, int kind, const char* key, jobject in)
{
	Obj* o = of_kind(env, id, kind);
	if (!o)
		return hr_bad_id(env, id);
	if (!in)
		return hr_err(env, E_INVALID, "Null settings object");
	prop_set_obj(env, o, key, in);
	return hr_ok(env);
}

static int null_field(JNIEnv* env, jobject o, const char* field)
{
	jobject v = fld_obj(env, o, field);
	if (!v)
		return 1;
	(*env)->DeleteLocalRef(env, v);
	return 0;
}

static void set_resolution(JNIEnv* env, jobject res)
{
	if (!res)
		return;
	fld_set_int(env, res, "m_lWidth", 1920);
	fld_set_int(env, res, "m_lHeight", 1080);
	fld_set_int(env, res, "m_lComponentBitContent", 10);
	set_enum(env, res, "m_eAspectRatio", C_ASPECT, "keMvAspectRatio_16_9");
	set_enum(env, res, "m_eFrameRate", C_RATE, "keMvFrameRate30M");
	set_enum(env, res, "m_eScanMode", C_SCAN, "keMvScanModeFirstFieldTop");
}

/* Running time code at 30 frames per second since the library was loaded. */
static void fill_timecode(JNIEnv* env, jobject info, const char* status)
{
	char tc[32];
	jlong ms = now_ms();
	jlong f = ms * 30 / 1000;
	snprintf(tc, sizeof tc, "%02d:%02d:%02d:%02d", (int)(f / 108000 % 24), (int)(f / 1800 % 60),
		(int)(f / 30 % 60), (int)(f % 30));
	fld_set_str(env, info, "m_strFormatedTimeCode", tc);
	fld_set_str(env, info, "m_strStatus", status);
	fld_set_long(env, info, "m_ui64TimeStamp", ms * 10000);   /* 100 ns units */
}

static jlong genlock_clock(void)
{
	jlong id = 0;
	obj_list(K_CLOCK, "Genlock", card_id(), &id, 1);
	return id;
}

/* ---------- the simulated card ---------- */

static jlong add_conn(const char* sub, jlong parent, const char* name, int type, int label,
	int group, int audioType)
{
	char lng[400];
	Obj* o = obj_new(K_CONNECTOR, sub, parent, name);
	if (!o)
		return 0;
	prop_set_long(o, "type", type);
	prop_set_long(o, "label", label);
	prop_set_long(o, "group", group);
	prop_set_long(o, "audioType", audioType);
	prop_set_long(o, "user", 0);
	snprintf(lng, sizeof lng, "%s - %s", g_card_name, name);
	prop_set_str(o, "long", lng);
	return o->id;
}

static void add_pairs(jlong video, const char* videoName, int type)
{
	char n[128];
	for (int i = 1; i <= 8; i++)
	{
		snprintf(n, sizeof n, "%s Audio Pair %d", videoName, i);
		add_conn("EmbAudio", video, n, type, 0, 0, 0);
	}
}

static void build(JNIEnv* env)
{
	char n[96];
	if ((*env)->PushLocalFrame(env, 64) < 0)
		return;
	snprintf(g_card_name, sizeof g_card_name, "%s - S/N:%s", CARD_MODEL, CARD_SERIAL);
	Obj* sys = obj_new(K_SYSTEM, "", 0, "System");
	Obj* card = sys ? obj_new(K_CARD, "", sys->id, g_card_name) : NULL;
	if (!card)
	{
		(*env)->PopLocalFrame(env, NULL);
		return;
	}
	jlong c = card->id;

	/* Genlock clock, its settings: internal, 1080i 29.97. */
	Obj* clk = obj_new(K_CLOCK, "Genlock", c, "Genlock");
	prop_set_long(clk, "type", 1);
	jobject g = new_obj(env, C_GENLOCK);
	if (g)
	{
		set_enum(env, g, "eGenlockSource", "Model/SDK/EMvGenlockSource", "keGenlockSourceInternal");
		jobject r = fld_obj(env, g, "cResolution");
		set_resolution(env, r);
		prop_set_obj(env, clk, "settings", g);
		prop_set_obj(env, card, "defaultGenlock", g);
	}

	for (int i = 0; i < 4; i++)
	{
		snprintf(n, sizeof n, "SDI In %c", 'A' + i);
		add_pairs(add_conn("SdiIn", c, n, 1, 1 + i, 0, 0), n, 3);
	}
	for (int i = 0; i < 4; i++)
	{
		snprintf(n, sizeof n, "SDI Out %c", 'A' + i);
		add_conn("SdiOut", c, n, 2, 1000 + i, 0, 0);
	}
	for (int grp = 1; grp <= 2; grp++)
		for (int i = 1; i <= 4; i++)
		{
			snprintf(n, sizeof n, "AES/EBU IN %c%d", 'A' + grp - 1, i);
			add_conn("AesIn", c, n, 5, 0, grp << 8 | i, 1);
		}
	for (int grp = 1; grp <= 2; grp++)
		for (int i = 1; i <= 8; i++)
		{
			snprintf(n, sizeof n, "AES/EBU OUT %c%d", 'A' + grp - 1, i);
			add_conn("AesOut", c, n, 6, 0, 0x1000 | grp << 8 | i, 1);
		}
	for (int i = 0; i < 2; i++)
	{
		snprintf(n, sizeof n, "SDI-IP In %c", 'A' + i);
		add_pairs(add_conn("SdiIpIn", c, n, 7, 2000 + i, 0, 0), n, 9);
	}
	for (int i = 0; i < 2; i++)
	{
		snprintf(n, sizeof n, "SDI-IP Out %c", 'A' + i);
		add_conn("SdiIpOut", c, n, 8, 3000 + i, 0, 0);
	}

	/* SFP IP, SFP SDI, SMPTE-2059 and its SFP. */
	Obj* sfp = obj_new(K_SFPIP, "", c, "SFP IP A");
	jobject s = new_obj(env, "Model/SDK/CMvSfpIpSettings");
	if (s)
		fld_set_int(env, s, "m_ipv4Address", (192 << 24) | (168 << 16) | (1 << 8) | 10);
	keep(env, sfp, "settings", s);
	obj_new(K_SFPSDI, "", c, "SFP SDI B");
	Obj* ptp = obj_new(K_SMPTE, "", c, "SMPTE-2059");
	s = new_obj(env, "Model/SDK/CMvSmpte2059Settings");
	if (s)
		set_enum_int(env, s, "m_eBestMasterSelectionAlgorithm", "Model/SDK/EMvSmpte2059BestMasterSelection", 1);
	keep(env, ptp, "settings", s);
	Obj* ps = obj_new(K_SMPTESFP, "", c, "SMPTE-2059 SFP IP A");
	prop_set_long(ps, "sfp", sfp ? sfp->id : 0);
	prop_set_long(ps, "smpte", ptp ? ptp->id : 0);
	s = new_obj(env, "Model/SDK/CMvSmpte2059SfpSettings");
	if (s)
	{
		set_enum_int(env, s, "m_eIpMode", "Model/SDK/EMvSmpte2059IpMode", 1);
		set_enum_int(env, s, "m_eDelayMechanism", "Model/SDK/EMvSmpte2059DelayMechanism", 1);
		fld_set_int(env, s, "m_iTypeOfServiceDSCP", 46);
		fld_set_int(env, s, "m_iMasterClockDomainNumber", 127);
	}
	keep(env, ps, "settings", s);

	/* ALTC and analog time code. */
	Obj* altc = obj_new(K_ALTC, "", c, "ALTC 1");
	keep(env, altc, "settings", new_obj_str(env, "Model/SDK/CMvALTCSettings", "keMvALTCSamplingClockGenlock"));
	keep(env, card, "timecode", new_obj_str(env, "Model/SDK/CMvTimeCodeSettings", "keMvTimeCodeSourceLTC"));

	prop_set_long(card, "memMax", 2048);
	prop_set_long(card, "memTimeout", 1000);
	(*env)->PopLocalFrame(env, NULL);
}

/* ---------- CMvModel ---------- */

FN(jobject, CMvModel, InitBackend)(JNIEnv* env, jclass cls)
{
	lock();
	if (!sys_id())
		build(env);
	unlock();
	if (!card_id())
		return hr_err(env, E_FAIL_HR, "The simulated card could not be created");
	return hr_ok(env);
}

FN(jint, CMvModel, CrashBackend)(JNIEnv* env, jclass cls)
{
	fprintf(stderr, "mvTopologyBackEnd stand-in: CrashBackend, aborting\n");
	abort();
	return 0;
}

FN(jobject, CMvModel, GetCardConfiguration)(JNIEnv* env, jclass cls, jint i)
{
	return id_new(env, i == 0 ? card_id() : 0);
}

FN(jobject, CMvModel, GetSystemBackend)(JNIEnv* env, jclass cls)
{
	return id_new(env, sys_id());
}

FN(jint, CMvModel, GetCardCount)(JNIEnv* env, jclass cls)
{
	return card_id() ? 1 : 0;
}

FN(void, CMvModel, SetMainController)(JNIEnv* env, jclass cls, jobject controller)
{
	main_set(env, controller);
}

FN(void, CMvModel, Destroy)(JNIEnv* env, jclass cls)
{
	main_set(env, NULL);
	fprintf(stderr, "mvTopologyBackEnd stand-in: Destroy\n");
}

FN(void, CMvModel, ActivateWindow)(JNIEnv* env, jclass cls, jstring title)
{
}

/* ---------- CMvSystemModel: topologies ---------- */

FN(jint, CMvSystemModel, GetTopologyCount)(JNIEnv* env, jclass cls, jobject sys)
{
	jlong ids[MAX_IDS];
	return is_sys(env, sys) ? obj_list(K_TOPOLOGY, NULL, 0, ids, MAX_IDS) : 0;
}

FN(jobject, CMvSystemModel, GetTopology)(JNIEnv* env, jclass cls, jobject sys, jint i)
{
	jlong ids[MAX_IDS];
	int n = is_sys(env, sys) ? obj_list(K_TOPOLOGY, NULL, 0, ids, MAX_IDS) : 0;
	return id_new(env, (i >= 0 && i < n) ? ids[i] : 0);
}

FN(void, CMvSystemModel, RefreshTopologyList)(JNIEnv* env, jclass cls, jobject sys)
{
}

FN(void, CMvSystemModel, RefreshClockList)(JNIEnv* env, jclass cls, jobject sys)
{
}

/* Called as (sys, clock, name, card, out) by CMvMainController although declared (sys, card,
   name, clock, out): the two ids are told apart by their kind. */
FN(jobject, CMvSystemModel, CreateTopologyEx)(JNIEnv* env, jclass cls, jobject sys, jobject a,
	jstring jname, jobject b, jobject out)
{
	char name[256], unique[256];
	if (!is_sys(env, sys))
		return hr_bad_id(env, sys);
	Obj* oa = obj_of(env, a);
	Obj* ob = obj_of(env, b);
	Obj* card = (oa && oa->kind == K_CARD) ? oa : (ob && ob->kind == K_CARD) ? ob : NULL;
	Obj* clock = (oa && oa->kind == K_CLOCK) ? oa : (ob && ob->kind == K_CLOCK) ? ob : NULL;
	if (!card)
		return hr_err(env, E_INVALID, "CreateTopologyEx: no valid card given");
	if (!clock)
		return hr_err(env, E_INVALID, "CreateTopologyEx: no valid clock given");
	if (clock->parent != card->id && clock->parent != sys_id())
		return hr_err(env, E_INVALID, "CreateTopologyEx: clock %s is not available on card %s", clock->name, card->name);
	str_get(env, jname, name, sizeof name);
	if (!name[0])
		snprintf(name, sizeof name, "Topology");
	lock();
	snprintf(unique, sizeof unique, "%s", name);
	for (int k = 2; obj_by_name(K_TOPOLOGY, 0, unique); k++)
		snprintf(unique, sizeof unique, "%.240s (%d)", name, k);
	Obj* t = obj_new(K_TOPOLOGY, "", card->id, unique);
	if (t)
	{
		prop_set_long(t, "clock", clock->id);
		prop_set_long(t, "card", card->id);
		prop_set_long(t, "destroyOnClose", 0);
		prop_set_long(t, "controlled", 1);
	}
	unlock();
	if (!t)
		return hr_err(env, E_FAIL_HR, "CreateTopologyEx: out of memory");
	id_set(env, out, t->id);
	return hr_ok(env);
}

/* ---------- CMvSystemModel: clocks ---------- */

FN(jint, CMvSystemModel, GetCardClockCount)(JNIEnv* env, jclass cls, jobject sys, jobject card)
{
	jlong ids[MAX_IDS];
	Obj* c = of_kind(env, card, K_CARD);
	return c ? obj_list(K_CLOCK, NULL, c->id, ids, MAX_IDS) : 0;
}

FN(jobject, CMvSystemModel, GetCardClock)(JNIEnv* env, jclass cls, jobject sys, jobject card, jint i)
{
	jlong ids[MAX_IDS];
	Obj* c = of_kind(env, card, K_CARD);
	int n = c ? obj_list(K_CLOCK, NULL, c->id, ids, MAX_IDS) : 0;
	return id_new(env, (i >= 0 && i < n) ? ids[i] : 0);
}

FN(jint, CMvSystemModel, GetHostClockCount)(JNIEnv* env, jclass cls, jobject sys)
{
	jlong ids[MAX_IDS];
	return is_sys(env, sys) ? obj_list(K_CLOCK, NULL, sys_id(), ids, MAX_IDS) : 0;
}

FN(jobject, CMvSystemModel, GetHostClock)(JNIEnv* env, jclass cls, jobject sys, jint i)
{
	jlong ids[MAX_IDS];
	int n = is_sys(env, sys) ? obj_list(K_CLOCK, NULL, sys_id(), ids, MAX_IDS) : 0;
	return id_new(env, (i >= 0 && i < n) ? ids[i] : 0);
}

FN(jstring, CMvSystemModel, GetClockName)(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = of_kind(env, id, K_CLOCK);
	return str_new(env, o ? o->name : "");
}

FN(jint, CMvSystemModel, GetClockType)(JNIEnv* env, jclass cls, jobject id)
{
	return (jint)prop_long(of_kind(env, id, K_CLOCK), "type", 0);
}

/* Called with the current card as first argument. */
FN(jobject, CMvSystemModel, CreateRenderingClock)(JNIEnv* env, jclass cls, jobject card,
	jstring jname, jint speed, jobject out)
{
	char name[256];
	Obj* c = of_kind(env, card, K_CARD);
	if (!c && is_sys(env, card))
		c = obj_find(card_id());
	if (!c)
		return hr_bad_id(env, card);
	str_get(env, jname, name, sizeof name);
	if (!name[0])
		return hr_err(env, E_INVALID, "CreateRenderingClock: empty name");
	if (obj_by_name(K_CLOCK, c->id, name))
		return hr_err(env, E_INVALID, "CreateRenderingClock: a clock named %s already exists", name);
	Obj* o = obj_new(K_CLOCK, "Rendering", c->id, name);
	if (!o)
		return hr_err(env, E_FAIL_HR, "CreateRenderingClock: out of memory");
	prop_set_long(o, "type", 3);
	prop_set_long(o, "speed", speed);
	jobject s = new_obj(env, "Model/SDK/CMvRenderingClockSettings");
	if (s)
	{
		fld_set_str(env, s, "m_strName", name);
		fld_set_int(env, s, "m_iSpeed", speed);
	}
	keep(env, o, "settings", s);
	id_set(env, out, o->id);
	return hr_ok(env);
}

FN(jobject, CMvSystemModel, CreateUniversalClock)(JNIEnv* env, jclass cls, jobject sys,
	jstring jname, jobject res, jstring jntp, jint period, jobject out)
{
	char name[256], ntp[256];
	if (!is_sys(env, sys))
		return hr_bad_id(env, sys);
	str_get(env, jname, name, sizeof name);
	str_get(env, jntp, ntp, sizeof ntp);
	if (!name[0])
		return hr_err(env, E_INVALID, "CreateUniversalClock: empty name");
	if (!res)
		return hr_err(env, E_INVALID, "CreateUniversalClock: no resolution");
	if (obj_by_name(K_CLOCK, sys_id(), name))
		return hr_err(env, E_INVALID, "CreateUniversalClock: a clock named %s already exists", name);
	Obj* o = obj_new(K_CLOCK, "Universal", sys_id(), name);
	if (!o)
		return hr_err(env, E_FAIL_HR, "CreateUniversalClock: out of memory");
	prop_set_long(o, "type", 4);
	prop_set_long(o, "period", period);
	prop_set_str(o, "ntp", ntp);
	jobject s = new_obj(env, "Model/SDK/CMvUniversalClockSettings");
	if (s)
	{
		fld_set_str(env, s, "m_strName", name);
		fld_set_obj(env, s, "m_oResolutionInfo", res);
		fld_set_str(env, s, "m_strTimeServer", ntp);
		fld_set_int(env, s, "m_nNTPQueryMinPeriodInMs", period);
	}
	keep(env, o, "settings", s);
	id_set(env, out, o->id);
	return hr_ok(env);
}

/* ---------- CMvSystemModel: cards and connectors ---------- */

FN(jint, CMvSystemModel, GetSystemCardCount)(JNIEnv* env, jclass cls, jobject sys)
{
	return is_sys(env, sys) && card_id() ? 1 : 0;
}

FN(jobject, CMvSystemModel, GetCardConfiguration)(JNIEnv* env, jclass cls, jobject sys, jint i)
{
	return id_new(env, is_sys(env, sys) && i == 0 ? card_id() : 0);
}

static int conn_count(JNIEnv* env, jobject sys, const char* sub)
{
	jlong ids[MAX_IDS];
	return is_sys(env, sys) ? obj_list(K_CONNECTOR, sub, card_id(), ids, MAX_IDS) : 0;
}

/* Long name of the i-th connector of a sub-kind; its id goes into out (0 when out of range). */
static jstring conn_at(JNIEnv* env, jobject sys, const char* sub, int i, jobject out)
{
	jlong ids[MAX_IDS];
	int n = is_sys(env, sys) ? obj_list(K_CONNECTOR, sub, card_id(), ids, MAX_IDS) : 0;
	Obj* o = (i >= 0 && i < n) ? obj_find(ids[i]) : NULL;
	id_set(env, out, o ? o->id : 0);
	return str_new(env, prop_str(o, "long", ""));
}

static jobject conn_list(JNIEnv* env, jobject sys, const char* sub, jobject list)
{
	jlong ids[MAX_IDS];
	if (!is_sys(env, sys))
		return hr_bad_id(env, sys);
	if (!list)
		return hr_err(env, E_INVALID, "Null list");
	int n = obj_list(K_CONNECTOR, sub, card_id(), ids, MAX_IDS);
	for (int i = 0; i < n; i++)
		list_add_id(env, list, ids[i]);
	return hr_ok(env);
}

FN(jint, CMvSystemModel, GetSdiInputConnectorCount)(JNIEnv* env, jclass cls, jobject sys)
{
	return conn_count(env, sys, "SdiIn");
}

FN(jint, CMvSystemModel, GetSdiOutputConnectorCount)(JNIEnv* env, jclass cls, jobject sys)
{
	return conn_count(env, sys, "SdiOut");
}

FN(jint, CMvSystemModel, GetAesEbuInputConnectorCount)(JNIEnv* env, jclass cls, jobject sys)
{
	return conn_count(env, sys, "AesIn");
}

FN(jint, CMvSystemModel, GetAesEbuOutputConnectorCount)(JNIEnv* env, jclass cls, jobject sys)
{
	return conn_count(env, sys, "AesOut");
}

FN(jstring, CMvSystemModel, GetSdiInputConnector)(JNIEnv* env, jclass cls, jobject sys, jint i, jobject out)
{
	return conn_at(env, sys, "SdiIn", i, out);
}

FN(jstring, CMvSystemModel, GetSdiOutputConnector)(JNIEnv* env, jclass cls, jobject sys, jint i, jobject out)
{
	return conn_at(env, sys, "SdiOut", i, out);
}

FN(jstring, CMvSystemModel, GetAesEbuInputConnector)(JNIEnv* env, jclass cls, jobject sys, jint i, jobject out)
{
	return conn_at(env, sys, "AesIn", i, out);
}

FN(jstring, CMvSystemModel, GetAesEbuOutputConnector)(JNIEnv* env, jclass cls, jobject sys, jint i, jobject out)
{
	return conn_at(env, sys, "AesOut", i, out);
}

FN(jobject, CMvSystemModel, GetSdiIpInputConnectorList)(JNIEnv* env, jclass cls, jobject sys, jobject list)
{
	return conn_list(env, sys, "SdiIpIn", list);
}

FN(jobject, CMvSystemModel, GetSdiIpOutputConnectorList)(JNIEnv* env, jclass cls, jobject sys, jobject list)
{
	return conn_list(env, sys, "SdiIpOut", list);
}

FN(jstring, CMvSystemModel, GetSdiIpInputConnectorLabel)(JNIEnv* env, jclass cls, jobject sys, jint i)
{
	return conn_at(env, sys, "SdiIpIn", i, NULL);
}

FN(jstring, CMvSystemModel, GetSdiIpOutputConnectorLabel)(JNIEnv* env, jclass cls, jobject sys, jint i)
{
	return conn_at(env, sys, "SdiIpOut", i, NULL);
}

FN(jobject, CMvSystemModel, GetConnectorType)(JNIEnv* env, jclass cls, jobject conn)
{
	return enum_from_int(env, "Model/SDK/EMvConnectorType",
		(int)prop_long(of_kind(env, conn, K_CONNECTOR), "type", 0));
}

FN(jobject, CMvSystemModel, GetConnectorLabel)(JNIEnv* env, jclass cls, jobject conn)
{
	return enum_from_int(env, "Model/SDK/EMvVideoConnectorLabel",
		(int)prop_long(of_kind(env, conn, K_CONNECTOR), "label", 0));
}

/* The simulated card has no alpha pairing: out 0 ("None"). */
FN(jobject, CMvSystemModel, GetAssociatedAlphaConnector)(JNIEnv* env, jclass cls, jobject conn, jobject out)
{
	id_set(env, out, 0);
	if (!of_kind(env, conn, K_CONNECTOR))
		return hr_bad_id(env, conn);
	return hr_ok(env);
}

/* ---------- clocks ---------- */

static jobject destroy_clock(JNIEnv* env, jobject id, const char* sub)
{
	jlong ids[MAX_IDS];
	Obj* o = of_kind(env, id, K_CLOCK);
	if (!o || strcmp(o->sub, sub))
		return hr_bad_id(env, id);
	lock();
	int n = obj_list(K_TOPOLOGY, NULL, 0, ids, MAX_IDS);
	for (int i = 0; i < n; i++)
	{
		Obj* t = obj_find(ids[i]);
		if (t && prop_long(t, "clock", 0) == o->id)
		{
			unlock();
			return hr_err(env, E_FAIL_HR, "Clock %s is used by topology %s", o->name, t->name);
		}
	}
	obj_destroy(env, o->id);
	unlock();
	return hr_ok(env);
}

FN(jstring, CMvRenderingClockModel, GetName)(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = of_kind(env, id, K_CLOCK);
	return str_new(env, o ? o->name : "");
}

FN(jint, CMvRenderingClockModel, GetSpeed)(JNIEnv* env, jclass cls, jobject id)
{
	return (jint)prop_long(of_kind(env, id, K_CLOCK), "speed", 0);
}

FN(jobject, CMvRenderingClockModel, destroyClock)(JNIEnv* env, jclass cls, jobject id)
{
	return destroy_clock(env, id, "Rendering");
}

/* Also used for the clock name of any topology, whatever the clock type. */
FN(jstring, CMvUniversalClockModel, GetName)(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = of_kind(env, id, K_CLOCK);
	return str_new(env, o ? o->name : "");
}

FN(jobject, CMvUniversalClockModel, GetResolution)(JNIEnv* env, jclass cls, jobject id, jobject res)
{
	Obj* o = of_kind(env, id, K_CLOCK);
	if (!o)
		return hr_bad_id(env, id);
	if (!res)
		return hr_err(env, E_INVALID, "Null resolution");
	lock();
	/* Clocks other than universal ones run at the genlock resolution. */
	Obj* from = strcmp(o->sub, "Universal") ? obj_find(genlock_clock()) : o;
	jobject s = prop_obj(from, "settings");
	jobject r = s ? fld_obj(env, s, strcmp(o->sub, "Universal") ? "cResolution" : "m_oResolutionInfo") : NULL;
	if (r)
	{
		copy_fields(env, r, res);
		(*env)->DeleteLocalRef(env, r);
	}
	unlock();
	return hr_ok(env);
}

FN(jstring, CMvUniversalClockModel, GetNTPAddress)(JNIEnv* env, jclass cls, jobject id)
{
	return str_new(env, prop_str(of_kind(env, id, K_CLOCK), "ntp", ""));
}

FN(jint, CMvUniversalClockModel, GetNtpMinUpdatePeriod)(JNIEnv* env, jclass cls, jobject id)
{
	return (jint)prop_long(of_kind(env, id, K_CLOCK), "period", 0);
}

FN(jobject, CMvUniversalClockModel, destroyClock)(JNIEnv* env, jclass cls, jobject id)
{
	return destroy_clock(env, id, "Universal");
}

/* ---------- CMvTopologyModel (state) and CMvCardTopologyModel ---------- */

FN(jstring, CMvTopologyModel, GetName)(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = of_kind(env, id, K_TOPOLOGY);
	return str_new(env, o ? o->name : "");
}

FN(jstring, CMvCardTopologyModel, GetName)(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = of_kind(env, id, K_TOPOLOGY);
	return str_new(env, o ? o->name : "");
}

FN(jboolean, CMvTopologyModel, StillExists)(JNIEnv* env, jclass cls, jobject id)
{
	return of_kind(env, id, K_TOPOLOGY) != NULL;
}

FN(jboolean, CMvTopologyModel, GetDestroyOnClose)(JNIEnv* env, jclass cls, jobject id)
{
	return prop_long(of_kind(env, id, K_TOPOLOGY), "destroyOnClose", 0) != 0;
}

FN(void, CMvTopologyModel, SetDestroyOnClose)(JNIEnv* env, jclass cls, jobject id, jboolean v)
{
	prop_set_long(of_kind(env, id, K_TOPOLOGY), "destroyOnClose", v ? 1 : 0);
}

FN(jboolean, CMvTopologyModel, IsCurrentlyControlled)(JNIEnv* env, jclass cls, jobject id)
{
	return prop_long(of_kind(env, id, K_TOPOLOGY), "controlled", 0) != 0;
}

FN(jobject, CMvTopologyModel, AcquireControl)(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = of_kind(env, id, K_TOPOLOGY);
	if (!o)
		return hr_bad_id(env, id);
	prop_set_long(o, "controlled", 1);
	return hr_ok(env);
}

FN(jobject, CMvTopologyModel, LeaveControl)(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = of_kind(env, id, K_TOPOLOGY);
	if (!o)
		return hr_bad_id(env, id);
	prop_set_long(o, "controlled", 0);
	return hr_ok(env);
}

FN(jobject, CMvTopologyModel, GetCurrentClock)(JNIEnv* env, jclass cls, jobject id)
{
	return id_new(env, prop_long(of_kind(env, id, K_TOPOLOGY), "clock", 0));
}

FN(jobject, CMvTopologyModel, GetCurrentCard)(JNIEnv* env, jclass cls, jobject id)
{
	return id_new(env, prop_long(of_kind(env, id, K_TOPOLOGY), "card", 0));
}

/* One topology object serves as both the system and the card topology. */
FN(jobject, CMvTopologyModel, GetCardTopology)(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = of_kind(env, id, K_TOPOLOGY);
	return id_new(env, o ? o->id : 0);
}

FN(jobject, CMvTopologyModel, GetSystemTopology)(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = of_kind(env, id, K_TOPOLOGY);
	return id_new(env, o ? o->id : 0);
}

/* Frees the connectors its streams used, then removes it with its nodes and streams. */
FN(jobject, CMvTopologyModel, DestroyTopology)(JNIEnv* env, jclass cls, jobject id)
{
	jlong ids[MAX_IDS];
	Obj* o = of_kind(env, id, K_TOPOLOGY);
	if (!o)
		return hr_bad_id(env, id);
	lock();
	int n = obj_list(K_CONNECTOR, NULL, 0, ids, MAX_IDS);
	for (int i = 0; i < n; i++)
	{
		Obj* c = obj_find(ids[i]);
		Obj* user = obj_find(prop_long(c, "user", 0));
		if (user && user->parent == o->id)
			prop_set_long(c, "user", 0);
	}
	n = obj_list(K_WATCHDOG, NULL, 0, ids, MAX_IDS);
	for (int i = 0; i < n; i++)
	{
		Obj* w = obj_find(ids[i]);
		if (prop_long(w, "topology", 0) == o->id)
			prop_set_long(w, "topology", 0);
	}
	obj_destroy(env, o->id);
	unlock();
	return hr_ok(env);
}

/* Now plus in_offset video units, in frames at 30000/1001 since the library was loaded. */
FN(jlong, CMvTopologyModel, GetTime)(JNIEnv* env, jclass cls, jobject id, jlong offset)
{
	return now_ms() * 30000 / 1001000 + offset;
}

/* ---------- CMvCardConfigModel: identity ---------- */

static Obj* card_of(JNIEnv* env, jobject id)
{
	return of_kind(env, id, K_CARD);
}

FN(jstring, CMvCardConfigModel, GetName)(JNIEnv* env, jclass cls, jobject card)
{
	Obj* o = card_of(env, card);
	return str_new(env, o ? o->name : "");
}

FN(jstring, CMvCardConfigModel, GetCardName)(JNIEnv* env, jclass cls, jobject card)
{
	return str_new(env, card_of(env, card) ? CARD_MODEL : "");
}

FN(jstring, CMvCardConfigModel, GetCardVariation)(JNIEnv* env, jclass cls, jobject card)
{
	return str_new(env, card_of(env, card) ? CARD_VARIATION : "");
}

FN(jint, CMvCardConfigModel, GetCardProfile)(JNIEnv* env, jclass cls, jobject card)
{
	return card_of(env, card) ? CARD_PROFILE : 0;
}

FN(jint, CMvCardConfigModel, GetCardIndex)(JNIEnv* env, jclass cls, jobject card)
{
	return card_of(env, card) ? 0 : -1;
}

FN(jboolean, CMvCardConfigModel, IsM264DecoderSupported)(JNIEnv* env, jclass cls, jobject card)
{
	return card_of(env, card) != NULL;
}

FN(jobject, CMvCardConfigModel, InitCallbacks)(JNIEnv* env, jclass cls, jobject card)
{
	return card_of(env, card) ? hr_ok(env) : hr_bad_id(env, card);
}

FN(jboolean, CMvCardConfigModel, IsEventRegistered)(JNIEnv* env, jclass cls, jobject card)
{
	return card_of(env, card) != NULL;
}

/* ---------- CMvCardConfigModel: genlock ---------- */

static void genlock_changed(JNIEnv* env, void* arg)
{
	jstring s = str_new(env, "Genlock status changed: Locked");
	main_call(env, "callBack", "(Ljava/lang/String;)V", s);
}

FN(jobject, CMvCardConfigModel, GetGenlockSettings)(JNIEnv* env, jclass cls, jobject card, jobject out)
{
	if (!card_of(env, card))
		return hr_bad_id(env, card);
	if (!out)
		return hr_err(env, E_INVALID, "Null genlock settings");
	prop_get_obj(env, obj_find(genlock_clock()), "settings", out);
	return hr_ok(env);
}

static jobject check_genlock(JNIEnv* env, jobject in)
{
	if (!in)
		return hr_err(env, E_INVALID, "Null genlock settings");
	if (null_field(env, in, "eGenlockSource"))
		return hr_err(env, E_INVALID, "Invalid genlock source");
	jobject r = fld_obj(env, in, "cResolution");
	if (!r)
		return hr_err(env, E_INVALID, "Invalid genlock resolution");
	int bad = null_field(env, r, "m_eAspectRatio") || null_field(env, r, "m_eFrameRate") || null_field(env, r, "m_eScanMode");
	int lines = fld_int(env, r, "m_lHeight");
	(*env)->DeleteLocalRef(env, r);
	if (bad)
		return hr_err(env, E_INVALID, "Invalid genlock resolution");
	/* The vertical delay must stay within the frame's lines. */
	int v = fld_int(env, in, "iVerticalDelayInLines");
	if (v < 0 || (lines > 0 && v >= lines))
		return hr_err(env, E_INVALID, "Vertical delay of %d lines is out of range", v);
	return NULL;
}

FN(jobject, CMvCardConfigModel, SetGenlockSettings)(JNIEnv* env, jclass cls, jobject card, jobject in)
{
	if (!card_of(env, card))
		return hr_bad_id(env, card);
	jobject err = check_genlock(env, in);
	if (err)
		return err;
	prop_set_obj(env, obj_find(genlock_clock()), "settings", in);
	later(200, genlock_changed, NULL);
	return hr_ok(env);
}

FN(jobject, CMvCardConfigModel, GetGenlockStatus)(JNIEnv* env, jclass cls, jobject card, jobject out)
{
	if (!card_of(env, card))
		return hr_bad_id(env, card);
	if (!out)
		return hr_err(env, E_INVALID, "Null genlock status");
	lock();
	jobject s = prop_obj(obj_find(genlock_clock()), "settings");
	jobject r = s ? fld_obj(env, s, "cResolution") : NULL;
	jobject d = fld_obj(env, out, "m_DetectedResolution");
	if (r && d)
		copy_fields(env, r, d);
	else if (r)
		fld_set_obj(env, out, "m_DetectedResolution", r);
	int term = s ? fld_bool(env, s, "bEnableTermination") : 0;
	unlock();
	if (r)
		(*env)->DeleteLocalRef(env, r);
	if (d)
		(*env)->DeleteLocalRef(env, d);
	set_enum(env, out, "m_GenlockState", C_STATE, "keGenlockStateLocked");
	set_enum(env, out, "m_TerminationStatus", C_TERM, term ? "keMvTerminationStatusOn" : "keMvTerminationStatusOff");
	return hr_ok(env);
}

FN(jobject, CMvCardConfigModel, GetGenlockSettingsFromDefaultState)(JNIEnv* env, jclass cls, jobject card, jobject out)
{
	return get_settings(env, card, K_CARD, "defaultGenlock", out);
}

FN(jobject, CMvCardConfigModel, SetGenlockSettingsFromDefaultState)(JNIEnv* env, jclass cls, jobject card, jobject in)
{
	Obj* c = card_of(env, card);
	if (!c)
		return hr_bad_id(env, card);
	jobject err = check_genlock(env, in);
	if (err)
		return err;
	prop_set_obj(env, c, "defaultGenlock", in);
	prop_set_long(c, "needSave", 1);
	return hr_ok(env);
}

/* ---------- CMvCardConfigModel: time code and ALTC ---------- */

FN(jobject, CMvCardConfigModel, GetTimeCodeSettings)(JNIEnv* env, jclass cls, jobject card, jobject out)
{
	return get_settings(env, card, K_CARD, "timecode", out);
}

FN(jobject, CMvCardConfigModel, SetTimeCodeSettings)(JNIEnv* env, jclass cls, jobject card, jobject in)
{
	if (in && null_field(env, in, "m_eSource"))
		return hr_err(env, E_INVALID, "Invalid time code source");
	return set_settings(env, card, K_CARD, "timecode", in);
}

FN(jobject, CMvCardConfigModel, GetTimeCodeInformation)(JNIEnv* env, jclass cls, jobject card, jobject out)
{
	if (!card_of(env, card))
		return hr_bad_id(env, card);
	if (!out)
		return hr_err(env, E_INVALID, "Null time code information");
	fill_timecode(env, out, "Valid");
	return hr_ok(env);
}

/* Drift: one per second since the last reset (or since the library was loaded). */
static jlong drift(Obj* o)
{
	return o ? (now_ms() - prop_long(o, "driftReset", 0)) / 1000 : 0;
}

static void drift_reset(Obj* o)
{
	if (o)
		prop_set_long(o, "driftReset", now_ms());
}

FN(jlong, CMvCardConfigModel, calculateAnalogDrift)(JNIEnv* env, jclass cls, jobject card)
{
	return drift(card_of(env, card));
}

FN(void, CMvCardConfigModel, resetAnalogDrift)(JNIEnv* env, jclass cls, jobject card)
{
	drift_reset(card_of(env, card));
}

FN(jint, CMvCardConfigModel, GetALTCConfigurationCount)(JNIEnv* env, jclass cls, jobject card)
{
	jlong ids[16];
	Obj* c = card_of(env, card);
	return c ? obj_list(K_ALTC, NULL, c->id, ids, 16) : 0;
}

/* Index getters shared by ALTC, watchdogs and card topologies. */
static jobject card_item(JNIEnv* env, jobject card, int kind, int i, jobject out, const char* what)
{
	jlong ids[MAX_IDS];
	Obj* c = card_of(env, card);
	id_set(env, out, 0);
	if (!c)
		return hr_bad_id(env, card);
	int n = obj_list(kind, NULL, c->id, ids, MAX_IDS);
	if (i < 0 || i >= n)
		return hr_err(env, E_INVALID, "No %s at index %d", what, (int)i);
	id_set(env, out, ids[i]);
	return hr_ok(env);
}

FN(jobject, CMvCardConfigModel, GetALTCConfiguration)(JNIEnv* env, jclass cls, jobject card, jint i, jobject out)
{
	return card_item(env, card, K_ALTC, i, out, "ALTC configuration");
}

FN(jobject, CMvALTCConfigurationModel, GetALTCSettings)(JNIEnv* env, jclass cls, jobject id, jobject out)
{
	return get_settings(env, id, K_ALTC, "settings", out);
}

FN(jobject, CMvALTCConfigurationModel, SetALTCSettings)(JNIEnv* env, jclass cls, jobject id, jobject in)
{
	if (in && null_field(env, in, "m_eClock"))
		return hr_err(env, E_INVALID, "Invalid ALTC sampling clock");
	return set_settings(env, id, K_ALTC, "settings", in);
}

FN(jobject, CMvALTCConfigurationModel, GetALTCInformation)(JNIEnv* env, jclass cls, jobject id, jobject out)
{
	if (!of_kind(env, id, K_ALTC))
		return hr_bad_id(env, id);
	if (!out)
		return hr_err(env, E_INVALID, "Null time code information");
	fill_timecode(env, out, "Valid");
	return hr_ok(env);
}

FN(jlong, CMvALTCConfigurationModel, calculateALTCDrift)(JNIEnv* env, jclass cls, jobject id)
{
	return drift(of_kind(env, id, K_ALTC));
}

FN(void, CMvALTCConfigurationModel, resetALTCDrift)(JNIEnv* env, jclass cls, jobject id)
{
	drift_reset(of_kind(env, id, K_ALTC));
}

/* ---------- CMvCardConfigModel: lists ---------- */

static jobject card_list(JNIEnv* env, jobject card, int kind, const char* sub, jobject list)
{
	jlong ids[MAX_IDS];
	Obj* c = card_of(env, card);
	if (!c)
		return hr_bad_id(env, card);
	if (!list)
		return hr_err(env, E_INVALID, "Null list");
	int n = obj_list(kind, sub, c->id, ids, MAX_IDS);
	for (int i = 0; i < n; i++)
		list_add_id(env, list, ids[i]);
	return hr_ok(env);
}

FN(jobject, CMvCardConfigModel, GetOutputConnectorList)(JNIEnv* env, jclass cls, jobject card, jobject list)
{
	return card_list(env, card, K_CONNECTOR, "SdiOut", list);
}

FN(jobject, CMvCardConfigModel, GetSfpIpList)(JNIEnv* env, jclass cls, jobject card, jobject list)
{
	return card_list(env, card, K_SFPIP, NULL, list);
}

FN(jobject, CMvCardConfigModel, GetSfpSdiList)(JNIEnv* env, jclass cls, jobject card, jobject list)
{
	return card_list(env, card, K_SFPSDI, NULL, list);
}

FN(jobject, CMvCardConfigModel, GetSmpte2059)(JNIEnv* env, jclass cls, jobject card, jobject out)
{
	return card_item(env, card, K_SMPTE, 0, out, "SMPTE-2059");
}

FN(void, CMvCardConfigModel, RefreshWatchdogList)(JNIEnv* env, jclass cls, jobject card)
{
}

FN(void, CMvCardConfigModel, RefreshTopologyList)(JNIEnv* env, jclass cls, jobject card)
{
}

FN(jint, CMvCardConfigModel, GetWatchdogCount)(JNIEnv* env, jclass cls, jobject card)
{
	jlong ids[MAX_IDS];
	Obj* c = card_of(env, card);
	return c ? obj_list(K_WATCHDOG, NULL, c->id, ids, MAX_IDS) : 0;
}

FN(jint, CMvCardConfigModel, GetTopologyCount)(JNIEnv* env, jclass cls, jobject card)
{
	jlong ids[MAX_IDS];
	Obj* c = card_of(env, card);
	return c ? obj_list(K_TOPOLOGY, NULL, c->id, ids, MAX_IDS) : 0;
}

FN(jobject, CMvCardConfigModel, GetWatchdog)(JNIEnv* env, jclass cls, jobject card, jint i, jobject out)
{
	return card_item(env, card, K_WATCHDOG, i, out, "watchdog");
}

FN(jobject, CMvCardConfigModel, GetTopology)(JNIEnv* env, jclass cls, jobject card, jint i, jobject out)
{
	return card_item(env, card, K_TOPOLOGY, i, out, "topology");
}

/* ---------- codecs ---------- */

static const char* const g_codec_cls[] = {
	"Util/CMvCodecInfoAAC", "Util/CMvCodecInfoAVC", "Util/CMvCodecInfoDV100",
	"Util/CMvCodecInfoDV50", "Util/CMvCodecInfoDVCAMNtsc", "Util/CMvCodecInfoDVCAMPal",
	"Util/CMvCodecInfoDVCPRO", "Util/CMvCodecInfoH264SW", "Util/CMvCodecInfoH264Sv2",
	"Util/CMvCodecInfoMpeg2", "Util/CMvCodecInfoPCM", "Util/CMvCodecInfoQSV",
	"Util/CMvCodecInfoYUAYVA4224", "Util/CMvCodecInfoYUYV422"
};
#define N_CODECS ((int)(sizeof g_codec_cls / sizeof g_codec_cls[0]))
static jobject g_codecs[N_CODECS];
static int g_ncodecs = -1;

static void make_codecs(void)
{
	JNIEnv* env;
	lock();
	if (g_ncodecs < 0 && (env = attach()) != NULL)
	{
		g_ncodecs = 0;
		for (int i = 0; i < N_CODECS; i++)
		{
			jobject o = new_obj(env, g_codec_cls[i]);
			if (o)
			{
				g_codecs[g_ncodecs++] = (*env)->NewGlobalRef(env, o);
				(*env)->DeleteLocalRef(env, o);
			}
		}
	}
	unlock();
}

int codec_count(void)
{
	make_codecs();
	return g_ncodecs < 0 ? 0 : g_ncodecs;
}

jobject codec_at(int i)
{
	return (i >= 0 && i < codec_count()) ? g_codecs[i] : NULL;
}

FN(void, CMvCardConfigModel, GetCodecList)(JNIEnv* env, jclass cls, jobject list)
{
	int n = codec_count();
	for (int i = 0; list && i < n; i++)
		list_add(env, list, g_codecs[i]);
}

/* ---------- watchdogs ---------- */

typedef struct { jlong id, gen; } WdArm;

static void wd_fire(JNIEnv* env, void* arg)
{
	WdArm* a = arg;
	char msg[400] = "";
	lock();
	Obj* w = obj_find(a->id);
	if (w && w->kind == K_WATCHDOG && prop_long(w, "gen", 0) == a->gen && prop_long(w, "timeoutOn", 0)
		&& !prop_long(w, "pulsing", 0) && !prop_long(w, "fired", 0))
	{
		prop_set_long(w, "fired", 1);
		snprintf(msg, sizeof msg, "Watchdog %s triggered: no pulse within %lld ms", w->name,
			(long long)prop_long(w, "timeoutMs", 0));
	}
	unlock();
	free(a);
	if (msg[0])
	{
		jstring s = str_new(env, msg);
		main_call(env, "watchdogCallback", "(Ljava/lang/String;)V", s);
	}
}

/* Restarts the timeout after a change of settings or of the pulsing state. */
static void wd_arm(Obj* w)
{
	lock();
	jlong gen = prop_long(w, "gen", 0) + 1;
	prop_set_long(w, "gen", gen);
	prop_set_long(w, "fired", 0);
	int on = prop_long(w, "timeoutOn", 0) && !prop_long(w, "pulsing", 0);
	jlong ms = prop_long(w, "timeoutMs", 0);
	unlock();
	if (!on)
		return;
	WdArm* a = malloc(sizeof *a);
	if (!a)
		return;
	a->id = w->id;
	a->gen = gen;
	later(ms > 0 ? (int)(ms > 86400000 ? 86400000 : ms) : 0, wd_fire, a);
}

static void wd_read(JNIEnv* env, Obj* w, jobject s)
{
	double t = 0;
	jfieldID f;
	jclass c = (*env)->GetObjectClass(env, s);
	f = (*env)->GetFieldID(env, c, "m_dTimeout", "D");
	if (f)
		t = (*env)->GetDoubleField(env, s, f);
	else
		(*env)->ExceptionClear(env);
	(*env)->DeleteLocalRef(env, c);
	prop_set_long(w, "timeoutOn", fld_bool(env, s, "m_bEnableTimeout"));
	prop_set_long(w, "timeoutMs", (jlong)(t * 1000.0));
}

FN(jobject, CMvCardConfigModel, CreateWatchdog)(JNIEnv* env, jclass cls, jobject card, jstring jname, jobject out)
{
	char name[256];
	Obj* c = card_of(env, card);
	if (!c)
		return hr_bad_id(env, card);
	str_get(env, jname, name, sizeof name);
	if (!name[0])
		return hr_err(env, E_INVALID, "CreateWatchdog: empty name");
	if (obj_by_name(K_WATCHDOG, c->id, name))
		return hr_err(env, E_INVALID, "CreateWatchdog: a watchdog named %s already exists", name);
	jobject s = new_obj(env, "Model/SDK/CMvWatchdogSettings");
	if (!s)
		return hr_err(env, E_FAIL_HR, "CreateWatchdog: cannot make its settings");
	Obj* w = obj_new(K_WATCHDOG, "", c->id, name);
	if (!w)
		return hr_err(env, E_FAIL_HR, "CreateWatchdog: out of memory");
	jobject cid = id_new(env, c->id);
	fld_set_obj(env, s, "m_oCardID", cid);
	fld_set_str(env, s, "m_strName", name);
	wd_read(env, w, s);
	keep(env, w, "settings", s);
	if (cid)
		(*env)->DeleteLocalRef(env, cid);
	wd_arm(w);
	id_set(env, out, w->id);
	return hr_ok(env);
}

FN(jstring, CMvWatchdogModel, GetName)(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = of_kind(env, id, K_WATCHDOG);
	return str_new(env, o ? o->name : "");
}

FN(jboolean, CMvWatchdogModel, StillExists)(JNIEnv* env, jclass cls, jobject id)
{
	return of_kind(env, id, K_WATCHDOG) != NULL;
}

FN(jobject, CMvWatchdogModel, GetSettings)(JNIEnv* env, jclass cls, jobject id, jobject out)
{
	return get_settings(env, id, K_WATCHDOG, "settings", out);
}

FN(jobject, CMvWatchdogModel, SetSettings)(JNIEnv* env, jclass cls, jobject id, jobject in)
{
	Obj* w = of_kind(env, id, K_WATCHDOG);
	if (!w)
		return hr_bad_id(env, id);
	if (!in)
		return hr_err(env, E_INVALID, "Null watchdog settings");
	prop_set_obj(env, w, "settings", in);
	wd_read(env, w, in);
	wd_arm(w);
	return hr_ok(env);
}

FN(jobject, CMvWatchdogModel, DestroyWatchdog)(JNIEnv* env, jclass cls, jobject id)
{
	Obj* w = of_kind(env, id, K_WATCHDOG);
	if (!w)
		return hr_bad_id(env, id);
	obj_destroy(env, w->id);
	return hr_ok(env);
}

FN(jobject, CMvWatchdogModel, GetWatchdogTopology)(JNIEnv* env, jclass cls, jobject id, jobject topo)
{
	Obj* w = of_kind(env, id, K_WATCHDOG);
	if (!w)
		return hr_bad_id(env, id);
	id_set(env, topo, prop_long(w, "topology", 0));
	return hr_ok(env);
}

FN(jobject, CMvWatchdogModel, SetWatchdogTopology)(JNIEnv* env, jclass cls, jobject id, jobject topo)
{
	Obj* w = of_kind(env, id, K_WATCHDOG);
	if (!w)
		return hr_bad_id(env, id);
	jlong t = id_get(env, topo);
	if (t && !of_kind(env, topo, K_TOPOLOGY))
		return hr_bad_id(env, topo);
	prop_set_long(w, "topology", t);
	return hr_ok(env);
}

FN(jboolean, CMvWatchdogModel, IsPulsingEvent)(JNIEnv* env, jclass cls, jobject id)
{
	return prop_long(of_kind(env, id, K_WATCHDOG), "pulsing", 0) != 0;
}

static jobject wd_pulse(JNIEnv* env, jobject id, int on)
{
	Obj* w = of_kind(env, id, K_WATCHDOG);
	if (!w)
		return hr_bad_id(env, id);
	prop_set_long(w, "pulsing", on);
	wd_arm(w);
	return hr_ok(env);
}

FN(jobject, CMvWatchdogModel, StartPulsingEvent)(JNIEnv* env, jclass cls, jobject id)
{
	return wd_pulse(env, id, 1);
}

FN(jobject, CMvWatchdogModel, StopPulsingEvent)(JNIEnv* env, jclass cls, jobject id)
{
	return wd_pulse(env, id, 0);
}

/* ---------- default state and permanent memory ---------- */

#define MAX_DEFAULTS 64
static char g_def_topo[MAX_DEFAULTS][256], g_def_wd[MAX_DEFAULTS][256];
static int g_ndef_topo, g_ndef_wd;

static void send_event(JNIEnv* env, void* arg)
{
	jstring s = str_new(env, (const char*)arg);
	main_call(env, "eventCallback", "(Ljava/lang/String;)V", s);
}

static void need_save(JNIEnv* env, jobject card, int v)
{
	prop_set_long(card_of(env, card), "needSave", v);
}

static jobject def_add(JNIEnv* env, jobject card, jobject id, int kind, char list[][256], int* n)
{
	Obj* o = of_kind(env, id, kind);
	if (!card_of(env, card))
		return hr_bad_id(env, card);
	if (!o)
		return hr_bad_id(env, id);
	lock();
	for (int i = 0; i < *n; i++)
		if (!strcmp(list[i], o->name))
		{
			unlock();
			return hr_err(env, E_INVALID, "%s is already in the default state", o->name);
		}
	if (*n >= MAX_DEFAULTS)
	{
		unlock();
		return hr_err(env, E_FAIL_HR, "The default state is full");
	}
	snprintf(list[(*n)++], 256, "%s", o->name);
	unlock();
	need_save(env, card, 1);
	return hr_ok(env);
}

static jobject def_remove(JNIEnv* env, jobject card, jobject id, int kind, char list[][256], int* n)
{
	Obj* o = of_kind(env, id, kind);
	if (!card_of(env, card))
		return hr_bad_id(env, card);
	if (!o)
		return hr_bad_id(env, id);
	lock();
	for (int i = 0; i < *n; i++)
		if (!strcmp(list[i], o->name))
		{
			memmove(list[i], list[i + 1], (size_t)(*n - i - 1) * 256);
			(*n)--;
			unlock();
			need_save(env, card, 1);
			return hr_ok(env);
		}
	unlock();
	return hr_err(env, E_INVALID, "%s is not in the default state", o->name);
}

/* Null ends the list (the caller walks indexes until null). */
static jstring def_name(JNIEnv* env, jobject card, int i, char list[][256], int n)
{
	jstring r = NULL;
	if (!card_of(env, card))
		return NULL;
	lock();
	if (i >= 0 && i < n)
		r = str_new(env, list[i]);
	unlock();
	return r;
}

FN(jobject, CMvCardConfigModel, AddWatchdogToDefaultState)(JNIEnv* env, jclass cls, jobject card, jobject id)
{
	return def_add(env, card, id, K_WATCHDOG, g_def_wd, &g_ndef_wd);
}

FN(jobject, CMvCardConfigModel, RemoveWatchdogFromDefaultState)(JNIEnv* env, jclass cls, jobject card, jobject id)
{
	return def_remove(env, card, id, K_WATCHDOG, g_def_wd, &g_ndef_wd);
}

FN(jobject, CMvCardConfigModel, AddTopologyToDefaultState)(JNIEnv* env, jclass cls, jobject card, jobject id)
{
	return def_add(env, card, id, K_TOPOLOGY, g_def_topo, &g_ndef_topo);
}

FN(jobject, CMvCardConfigModel, RemoveTopologyFromDefaultState)(JNIEnv* env, jclass cls, jobject card, jobject id)
{
	return def_remove(env, card, id, K_TOPOLOGY, g_def_topo, &g_ndef_topo);
}

FN(jstring, CMvCardConfigModel, GetDefaultStateWatchdogName)(JNIEnv* env, jclass cls, jobject card, jint i)
{
	return def_name(env, card, i, g_def_wd, g_ndef_wd);
}

FN(jstring, CMvCardConfigModel, GetDefaultStateTopologyName)(JNIEnv* env, jclass cls, jobject card, jint i)
{
	return def_name(env, card, i, g_def_topo, g_ndef_topo);
}

FN(jboolean, CMvCardConfigModel, DefaultStateNeedToBeSaved)(JNIEnv* env, jclass cls, jobject card)
{
	return prop_long(card_of(env, card), "needSave", 0) != 0;
}

FN(jobject, CMvCardConfigModel, SaveNodeContentToPermanentMemory)(JNIEnv* env, jclass cls, jobject card, jobject node)
{
	Obj* n = of_kind(env, node, K_NODE);
	if (!card_of(env, card))
		return hr_bad_id(env, card);
	if (!n)
		return hr_bad_id(env, node);
	prop_set_long(n, "permanent", 1);
	later(500, send_event, "Node content saved to permanent memory.");
	return hr_ok(env);
}

FN(jobject, CMvCardConfigModel, RemoveNodeContentFromPermanentMemory)(JNIEnv* env, jclass cls, jobject card, jobject node)
{
	Obj* n = of_kind(env, node, K_NODE);
	if (!card_of(env, card))
		return hr_bad_id(env, card);
	if (!n)
		return hr_bad_id(env, node);
	if (!prop_long(n, "permanent", 0))
		return hr_err(env, E_INVALID, "The content of node %s is not in permanent memory", n->name);
	prop_set_long(n, "permanent", 0);
	return hr_ok(env);
}

FN(jobject, CMvCardConfigModel, SaveDefaultsToPermanentMemory)(JNIEnv* env, jclass cls, jobject card)
{
	if (!card_of(env, card))
		return hr_bad_id(env, card);
	need_save(env, card, 0);
	later(500, send_event, "Default state saved to permanent memory.");
	return hr_ok(env);
}

FN(jobject, CMvCardConfigModel, ClearDefaultsAndPermanentMemory)(JNIEnv* env, jclass cls, jobject card)
{
	jlong ids[MAX_IDS];
	if (!card_of(env, card))
		return hr_bad_id(env, card);
	lock();
	g_ndef_topo = g_ndef_wd = 0;
	int n = obj_list(K_NODE, NULL, 0, ids, MAX_IDS);
	for (int i = 0; i < n; i++)
		prop_set_long(obj_find(ids[i]), "permanent", 0);
	unlock();
	need_save(env, card, 0);
	later(500, send_event, "Default state and permanent memory cleared.");
	return hr_ok(env);
}

FN(jobject, CMvCardConfigModel, GetSdiOutputSettingsFromDefaultState)(JNIEnv* env, jclass cls, jobject card, jobject conn, jobject out)
{
	if (!card_of(env, card))
		return hr_bad_id(env, card);
	return get_settings(env, conn, K_CONNECTOR, "default", out);
}

FN(jobject, CMvCardConfigModel, SetSdiOutputSettingsFromDefaultState)(JNIEnv* env, jclass cls, jobject card, jobject conn, jobject in)
{
	if (!card_of(env, card))
		return hr_bad_id(env, card);
	jobject r = set_settings(env, conn, K_CONNECTOR, "default", in);
	need_save(env, card, 1);
	return r;
}

/* ---------- performance and memory manager ---------- */

FN(jobject, CMvCardConfigModel, EnableFirmwarePerformanceMonitoring)(JNIEnv* env, jclass cls, jobject card, jboolean on)
{
	Obj* c = card_of(env, card);
	if (!c)
		return hr_bad_id(env, card);
	prop_set_long(c, "perf", on ? 1 : 0);
	return hr_ok(env);
}

/* A plain percentage while monitoring is on, -1 (skipped by the caller) otherwise. */
FN(jint, CMvCardConfigModel, GetFirmwarePerformance)(JNIEnv* env, jclass cls, jobject card)
{
	if (!prop_long(card_of(env, card), "perf", 0))
		return -1;
	return 30 + (jint)(now_ms() / 3000 % 20);
}

FN(void, CMvMemoryManagerModel, GetMemoryStatus)(JNIEnv* env, jclass cls, jobject out)
{
	Obj* c = obj_find(card_id());
	if (!out || !c)
		return;
	int max = (int)prop_long(c, "memMax", 2048);
	fld_set_int(env, out, "m_iMaxSizeToAllocateInMB", max);
	fld_set_int(env, out, "m_iCurrentlyUsedInMB", max / 8);
	fld_set_int(env, out, "m_iMaxSizeAllocatedInMB", max / 4);
	fld_set_int(env, out, "m_iTimeOutInMilliSecond", (int)prop_long(c, "memTimeout", 1000));
}

FN(void, CMvMemoryManagerModel, ConfigureMemoryManager)(JNIEnv* env, jclass cls, jobject in)
{
	Obj* c = obj_find(card_id());
	if (!in || !c)
		return;
	prop_set_long(c, "memMax", fld_int(env, in, "m_i32MaxSizeToAllocateInMB"));
	prop_set_long(c, "memTimeout", fld_int(env, in, "m_i32TimeOutInMillisSecond"));
}

/* ---------- SFP and SMPTE-2059 ---------- */

FN(jstring, CMvSfpIpModel, GetSfpIpLabel)(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = of_kind(env, id, K_SFPIP);
	return str_new(env, o ? o->name : "");
}

FN(jobject, CMvSfpIpModel, GetSfpIpSettings)(JNIEnv* env, jclass cls, jobject id, jobject out)
{
	return get_settings(env, id, K_SFPIP, "settings", out);
}

FN(jobject, CMvSfpIpModel, SetSfpIpSettings)(JNIEnv* env, jclass cls, jobject id, jobject in)
{
	return set_settings(env, id, K_SFPIP, "settings", in);
}

FN(jobject, CMvSfpIpModel, GetSfpIpStatus)(JNIEnv* env, jclass cls, jobject id, jobject out)
{
	if (!of_kind(env, id, K_SFPIP))
		return hr_bad_id(env, id);
	if (!out)
		return hr_err(env, E_INVALID, "Null status");
	fld_set_bool(env, out, "m_bModulePresent", 1);
	fld_set_bool(env, out, "m_bSignalPresent", 1);
	fld_set_bool(env, out, "m_bTransmitError", 0);
	return hr_ok(env);
}

FN(jobject, CMvSfpIpModel, GetSfpIpCapabilities)(JNIEnv* env, jclass cls, jobject id, jobject out)
{
	if (!of_kind(env, id, K_SFPIP))
		return hr_bad_id(env, id);
	if (!out)
		return hr_err(env, E_INVALID, "Null capabilities");
	fld_set_int(env, out, "m_outputStreamSdiIPmaxCount", 2);
	fld_set_int(env, out, "m_inputStreamSdiIPmaxCount", 2);
	return hr_ok(env);
}

FN(jstring, CMvSfpSdiModel, GetSfpSdiLabel)(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = of_kind(env, id, K_SFPSDI);
	return str_new(env, o ? o->name : "");
}

FN(jobject, CMvSfpSdiModel, GetSfpSdiStatus)(JNIEnv* env, jclass cls, jobject id, jobject out)
{
	if (!of_kind(env, id, K_SFPSDI))
		return hr_bad_id(env, id);
	if (!out)
		return hr_err(env, E_INVALID, "Null status");
	fld_set_bool(env, out, "m_bModulePresent", 1);
	fld_set_bool(env, out, "m_bSupportedModule", 1);
	fld_set_bool(env, out, "m_bCorrectModuleDirection", 1);
	fld_set_str(env, out, "m_strVendor", "Simulated");
	fld_set_str(env, out, "m_strPart", "SFP-SDI-SIM");
	fld_set_str(env, out, "m_strSerialNumber", CARD_SERIAL);
	return hr_ok(env);
}

FN(jobject, CMvSfpSdiModel, Detect)(JNIEnv* env, jclass cls, jobject id)
{
	return of_kind(env, id, K_SFPSDI) ? hr_ok(env) : hr_bad_id(env, id);
}

FN(jobject, CMvSmpte2059Model, GetSmpte2059Settings)(JNIEnv* env, jclass cls, jobject id, jobject out)
{
	return get_settings(env, id, K_SMPTE, "settings", out);
}

FN(jobject, CMvSmpte2059Model, SetSmpte2059Settings)(JNIEnv* env, jclass cls, jobject id, jobject in)
{
	if (in && null_field(env, in, "m_eBestMasterSelectionAlgorithm"))
		return hr_err(env, E_INVALID, "Invalid best master selection");
	return set_settings(env, id, K_SMPTE, "settings", in);
}

FN(jobject, CMvSmpte2059Model, GetSmpte2059Status)(JNIEnv* env, jclass cls, jobject id, jobject out)
{
	if (!of_kind(env, id, K_SMPTE))
		return hr_bad_id(env, id);
	if (!out)
		return hr_err(env, E_INVALID, "Null status");
	set_enum(env, out, "m_eState", "Model/SDK/EMvSmpte2059State", "keMvSmpte2059StateSlaveLocked");
	set_enum(env, out, "m_eBestMasterClockSfpLabel", "Model/SDK/EMvSfpLabel", "keMvSfpLabelA");
	fld_set_long(env, out, "m_iBestMasterClockId", 0x00163efffe000001LL);
	return hr_ok(env);
}

/* The SMPTE-2059 SFP of an SFP IP; out 0 when that SFP has none. */
FN(jobject, CMvSmpte2059Model, GetSmpte2059Sfp)(JNIEnv* env, jclass cls, jobject sfp, jobject smpte, jobject out)
{
	jlong ids[MAX_IDS];
	Obj* s = of_kind(env, sfp, K_SFPIP);
	Obj* p = of_kind(env, smpte, K_SMPTE);
	id_set(env, out, 0);
	if (!s)
		return hr_bad_id(env, sfp);
	if (!p)
		return hr_bad_id(env, smpte);
	int n = obj_list(K_SMPTESFP, NULL, 0, ids, MAX_IDS);
	for (int i = 0; i < n; i++)
	{
		Obj* o = obj_find(ids[i]);
		if (prop_long(o, "sfp", 0) == s->id && prop_long(o, "smpte", 0) == p->id)
		{
			id_set(env, out, o->id);
			break;
		}
	}
	return hr_ok(env);
}

FN(jobject, CMvSmpte2059SfpModel, GetSmpte2059SfpSettings)(JNIEnv* env, jclass cls, jobject id, jobject out)
{
	return get_settings(env, id, K_SMPTESFP, "settings", out);
}

FN(jobject, CMvSmpte2059SfpModel, SetSmpte2059SfpSettings)(JNIEnv* env, jclass cls, jobject id, jobject in)
{
	if (in && (null_field(env, in, "m_eIpMode") || null_field(env, in, "m_eDelayMechanism")))
		return hr_err(env, E_INVALID, "Invalid SMPTE-2059 SFP settings");
	return set_settings(env, id, K_SMPTESFP, "settings", in);
}
