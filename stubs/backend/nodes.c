/*
 * Stand-in for the card's library mvTopologyBackEnd (a device that is not here).
 * nodes.c: nodes (CMvTopologyModel node natives, CMvNodeModel, CMvCompressedHostNodeModel)
 * and the connector models (SDI, SDI-IP, SDI output, AES/EBU, audio type).
 *
 * Besides the conventions of core.h:
 * - Alias card node: K_NODE with prop "ref" (the card node) and prop "type" = 5; its obj "node"
 *   is a copy of the referenced node's settings with its own name and type.
 * - Link node: K_NODE with prop "link" = 1, prop "ref" (the host node), str "refName" and
 *   "refTopo" (names at creation, used once the target is gone); no obj "node".
 * - The video/audio/VANC description of alias and link nodes is the target's; a link node also
 *   takes type, content, depth and delay from it.
 * - Transfer timings: props "ttN", "ttRmin", "ttRmax", "ttRsum", "ttWmin", "ttWmax", "ttWsum"
 *   (microunits).
 * - AES/EBU output: props "enabled" and "channel" (setConnectorSettings), "user" = stream.
 */
#include "core.h"

#include <stdio.h>
#include <string.h>

#define MAX_IDS 4096
#define CLS_NODE_TYPE "Model/SDK/EMvNodeType"
#define CLS_NODE_CONTENT "Model/SDK/EMvNodeContent"
#define CLS_SCAN_MODE "Model/SDK/CMvResolution$EMvScanMode"
#define CLS_LABEL "Model/SDK/EMvVideoConnectorLabel"
#define CLS_BPS "Model/SDK/CMvAudioPairStatus$EMvAudioBitsPerSample"
#define CLS_CSI "Model/SDK/CMvAudioPairStatus$EMvEAChannelStatusInfo"

enum { T_INVALID = 0, T_CARD = 1, T_HOST = 2, T_COMPRESSED = 3, T_SHARED = 4, T_ALIAS = 5 };

/* ---------- helpers ---------- */

static void drop(JNIEnv* env, jobject o)
{
	if (o)
		(*env)->DeleteLocalRef(env, o);
}

static Obj* kind_of(JNIEnv* env, jobject id, int kind)
{
	Obj* o = obj_of(env, id);
	return (o && o->kind == kind) ? o : NULL;
}

/* A node of either kind (K_NODE or K_CHNODE). */
static Obj* node_of(JNIEnv* env, jobject id)
{
	Obj* o = obj_of(env, id);
	return (o && (o->kind == K_NODE || o->kind == K_CHNODE)) ? o : NULL;
}

/* The first of o and its targets that holds obj key (stored global ref), or NULL. */
static jobject held_obj(Obj* o, const char* key)
{
	for (int i = 0; o && i < 5; i++)
	{
		jobject v = prop_obj(o, key);
		if (v)
			return v;
		Obj* r = obj_find(prop_long(o, "ref", 0));
		o = (r && r->kind == K_NODE) ? r : NULL;
	}
	return NULL;
}

/* The settings object of a node: obj "node" (K_NODE) or "settings" (K_CHNODE). */
static jobject settings_of(Obj* o)
{
	if (!o)
		return NULL;
	return o->kind == K_CHNODE ? prop_obj(o, "settings") : held_obj(o, "node");
}

static int enum_field(JNIEnv* env, jobject o, const char* name)
{
	if (!o)
		return -1;
	jobject e = fld_obj(env, o, name);
	int r = enum_ordinal(env, e);
	drop(env, e);
	return r;
}

/* EMvNodeType value (the constants are declared in value order). */
static int node_type(JNIEnv* env, Obj* o)
{
	if (!o)
		return T_INVALID;
	if (o->kind == K_CHNODE)
		return T_COMPRESSED;
	int t = (int)prop_long(o, "type", -1);
	if (t < 0)
	{
		lock();
		t = enum_field(env, settings_of(o), "m_eNodeType");
		unlock();
	}
	return t < 0 ? T_INVALID : t;
}

static int is_link(Obj* o)
{
	return o && o->kind == K_NODE && prop_long(o, "link", 0) != 0;
}

static jboolean is_host(JNIEnv* env, Obj* o)
{
	int t = node_type(env, o);
	return t == T_HOST || t == T_SHARED;
}

static void set_double(JNIEnv* env, jobject o, const char* name, double v)
{
	jclass c = (*env)->GetObjectClass(env, o);
	jfieldID f = c ? (*env)->GetFieldID(env, c, name, "D") : NULL;
	if (f)
		(*env)->SetDoubleField(env, o, f, v);
	else
		(*env)->ExceptionClear(env);
	drop(env, c);
}

/* Ids of the objects of kind under parent added to list as new CMvIDs. */
static void add_ids(JNIEnv* env, int kind, jlong parent, jobject list)
{
	static jlong ids[MAX_IDS];
	lock();
	int n = obj_list(kind, NULL, parent, ids, MAX_IDS);
	for (int i = 0; i < n; i++)
		list_add_id(env, list, ids[i]);
	unlock();
}

/* ---------- CMvTopologyModel: node creation and lists ---------- */

static Obj* new_node(JNIEnv* env, jobject topo, int kind, const char* name, jobject* hr)
{
	Obj* t = kind_of(env, topo, K_TOPOLOGY);
	if (!t)
	{
		*hr = hr_bad_id(env, topo);
		return NULL;
	}
	Obj* n = obj_new(kind, NULL, t->id, name);
	if (!n)
		*hr = hr_err(env, E_FAIL_HR, "Cannot create node \"%s\": out of memory", name);
	return n;
}

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateNode(JNIEnv* env, jclass cls,
	jobject topo, jobject node, jobject video, jobject audio, jobject vanc, jobject out)
{
	char name[256];
	jobject hr = NULL;
	if (!node)
		return hr_err(env, E_INVALID, "CreateNode: no node settings");
	fld_str(env, node, "m_strName", name, sizeof name);
	Obj* n = new_node(env, topo, K_NODE, name, &hr);
	if (!n)
		return hr;
	prop_set_obj(env, n, "node", node);
	prop_set_obj(env, n, "video", video);
	prop_set_obj(env, n, "audio", audio);
	prop_set_obj(env, n, "vanc", vanc);
	id_set(env, out, n->id);
	return hr_ok(env);
}

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateAliasCardNode(JNIEnv* env, jclass cls,
	jobject topo, jstring jname, jobject cardNode, jobject out)
{
	char name[256];
	jobject hr = NULL;
	Obj* ref = kind_of(env, cardNode, K_NODE);
	if (!ref)
		return hr_bad_id(env, cardNode);
	str_get(env, jname, name, sizeof name);
	Obj* n = new_node(env, topo, K_NODE, name, &hr);
	if (!n)
		return hr;
	prop_set_long(n, "ref", ref->id);
	prop_set_long(n, "type", T_ALIAS);
	lock();
	jobject s = settings_of(ref);
	if (s)
	{
		prop_set_obj(env, n, "node", s);
		jobject mine = prop_obj(n, "node");
		if (mine)
		{
			jobject e = enum_from_int(env, CLS_NODE_TYPE, T_ALIAS);
			fld_set_obj(env, mine, "m_eNodeType", e);
			fld_set_str(env, mine, "m_strName", name);
			drop(env, e);
		}
	}
	unlock();
	id_set(env, out, n->id);
	return hr_ok(env);
}

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateLinkNode(JNIEnv* env, jclass cls,
	jobject topo, jobject settings, jobject out)
{
	char name[256];
	jobject hr = NULL;
	if (!settings)
		return hr_err(env, E_INVALID, "CreateLinkNode: no link node settings");
	jobject host = fld_obj(env, settings, "m_oHostNodeID");
	Obj* ref = kind_of(env, host, K_NODE);
	if (!ref)
	{
		hr = hr_bad_id(env, host);
		drop(env, host);
		return hr;
	}
	drop(env, host);
	fld_str(env, settings, "m_strName", name, sizeof name);
	Obj* n = new_node(env, topo, K_NODE, name, &hr);
	if (!n)
		return hr;
	Obj* rt = obj_find(ref->parent);
	prop_set_long(n, "link", 1);
	prop_set_long(n, "ref", ref->id);
	prop_set_str(n, "refName", ref->name);
	prop_set_str(n, "refTopo", rt ? rt->name : "");
	id_set(env, out, n->id);
	return hr_ok(env);
}

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateCompressedHostNode(JNIEnv* env, jclass cls,
	jobject topo, jobject settings, jobject out)
{
	char name[256];
	jobject hr = NULL;
	if (!settings)
		return hr_err(env, E_INVALID, "CreateCompressedHostNode: no node settings");
	fld_str(env, settings, "m_strName", name, sizeof name);
	Obj* n = new_node(env, topo, K_CHNODE, name, &hr);
	if (!n)
		return hr;
	prop_set_obj(env, n, "settings", settings);
	id_set(env, out, n->id);
	return hr_ok(env);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetNodes(JNIEnv* env, jclass cls,
	jobject topo, jobject list)
{
	Obj* t = kind_of(env, topo, K_TOPOLOGY);
	if (!t || !list)
		return JNI_FALSE;
	add_ids(env, K_NODE, t->id, list);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetCompressedHostNodes(JNIEnv* env, jclass cls,
	jobject topo, jobject list)
{
	Obj* t = kind_of(env, topo, K_TOPOLOGY);
	if (!t || !list)
		return JNI_FALSE;
	add_ids(env, K_CHNODE, t->id, list);
	return JNI_TRUE;
}

/* The stand-in hands out the node ids themselves, so the mapping is the identity. */
JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_GetNodeIDFromIMvNodeID(JNIEnv* env, jclass cls,
	jobject topo, jobject node)
{
	return id_new(env, id_get(env, node));
}

/* ---------- CMvNodeModel ---------- */

JNIEXPORT jstring JNICALL Java_Model_CMvNodeModel_GetName(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = node_of(env, id);
	return str_new(env, o ? o->name : "");
}

/* "[node name][topology name]" of the link target (saveNodes cuts it at the brackets). */
JNIEXPORT jstring JNICALL Java_Model_CMvNodeModel_GetLinkReferenceName(JNIEnv* env, jclass cls, jobject id)
{
	char buf[600];
	Obj* o = node_of(env, id);
	Obj* r = o ? obj_find(prop_long(o, "ref", 0)) : NULL;
	Obj* t = r ? obj_find(r->parent) : NULL;
	if (r && t)
		snprintf(buf, sizeof buf, "[%s][%s]", r->name, t->name);
	else
		snprintf(buf, sizeof buf, "[%s][%s]", prop_str(o, "refName", ""), prop_str(o, "refTopo", ""));
	return str_new(env, buf);
}

JNIEXPORT jlong JNICALL Java_Model_CMvNodeModel_GetWriteToReadDelayInNanoTime(JNIEnv* env, jclass cls, jobject id)
{
	jlong v = 0;
	lock();
	jobject s = settings_of(kind_of(env, id, K_NODE));
	if (s)
		v = fld_long(env, s, "m_lWriteToReadDelayInNanoTime");
	unlock();
	return v;
}

JNIEXPORT jint JNICALL Java_Model_CMvNodeModel_GetNodeDepthInFrames(JNIEnv* env, jclass cls, jobject id)
{
	jint v = 0;
	lock();
	jobject s = settings_of(kind_of(env, id, K_NODE));
	if (s)
		v = fld_int(env, s, "m_lDepth");
	unlock();
	return v;
}

JNIEXPORT jobject JNICALL Java_Model_CMvNodeModel_GetNodeContentType(JNIEnv* env, jclass cls, jobject id)
{
	lock();
	int c = enum_field(env, settings_of(node_of(env, id)), "m_eNodeContent");
	unlock();
	return enum_at(env, CLS_NODE_CONTENT, c < 0 ? 0 : c);
}

JNIEXPORT jobject JNICALL Java_Model_CMvNodeModel_GetNodeType(JNIEnv* env, jclass cls, jobject id)
{
	return enum_from_int(env, CLS_NODE_TYPE, node_type(env, node_of(env, id)));
}

/* Simulated transfer speeds: a slow triangle wave per node, with min/max/average kept. */
static jlong tri(jlong x, jlong p)
{
	jlong m = x % (2 * p);
	return m < p ? m : 2 * p - m;
}

static void stat_add(Obj* o, const char* mn, const char* mx, const char* sum, jlong v, int first)
{
	if (first || v < prop_long(o, mn, v))
		prop_set_long(o, mn, v);
	if (first || v > prop_long(o, mx, v))
		prop_set_long(o, mx, v);
	prop_set_long(o, sum, (first ? 0 : prop_long(o, sum, 0)) + v);
}

JNIEXPORT void JNICALL Java_Model_CMvNodeModel_GetTransferTimings(JNIEnv* env, jclass cls,
	jobject id, jobject timings)
{
	Obj* o = kind_of(env, id, K_NODE);
	if (!o || !timings)
		return;
	jlong t = now_ms();
	jlong r = 1500000 + 1000 * tri(t / 40 + o->id, 500);
	jlong w = 1200000 + 1000 * tri(t / 55 + 3 * o->id, 500);
	lock();
	jlong n = prop_long(o, "ttN", 0);
	stat_add(o, "ttRmin", "ttRmax", "ttRsum", r, n == 0);
	stat_add(o, "ttWmin", "ttWmax", "ttWsum", w, n == 0);
	prop_set_long(o, "ttN", ++n);
	set_double(env, timings, "m_dLastRead", r / 1e6);
	set_double(env, timings, "m_dMinRead", prop_long(o, "ttRmin", 0) / 1e6);
	set_double(env, timings, "m_dMaxRead", prop_long(o, "ttRmax", 0) / 1e6);
	set_double(env, timings, "m_dAvgRead", prop_long(o, "ttRsum", 0) / 1e6 / n);
	set_double(env, timings, "m_dLastWrite", w / 1e6);
	set_double(env, timings, "m_dMinWrite", prop_long(o, "ttWmin", 0) / 1e6);
	set_double(env, timings, "m_dMaxWrite", prop_long(o, "ttWmax", 0) / 1e6);
	set_double(env, timings, "m_dAvgWrite", prop_long(o, "ttWsum", 0) / 1e6 / n);
	unlock();
}

JNIEXPORT void JNICALL Java_Model_CMvNodeModel_ResetTransferTimings(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = kind_of(env, id, K_NODE);
	if (o)
		prop_set_long(o, "ttN", 0);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvNodeModel_IsHostNode(JNIEnv* env, jclass cls, jobject id)
{
	return is_host(env, node_of(env, id));
}

JNIEXPORT jboolean JNICALL Java_Model_CMvNodeModel_IsLinkNode(JNIEnv* env, jclass cls, jobject id)
{
	return is_link(node_of(env, id)) ? JNI_TRUE : JNI_FALSE;
}

/* Card nodes: the name of their card; every other node lives in host memory. */
JNIEXPORT jstring JNICALL Java_Model_CMvNodeModel_GetLocation(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = node_of(env, id);
	if (!o)
		return str_new(env, "");
	int t = node_type(env, o);
	if (t != T_CARD && t != T_ALIAS)
		return str_new(env, "Host");
	jlong card = 0;
	lock();
	jobject s = settings_of(o);
	jobject cid = s ? fld_obj(env, s, "m_oCardConfigID") : NULL;
	card = id_get(env, cid);
	drop(env, cid);
	unlock();
	Obj* c = obj_find(card);
	if (!c || c->kind != K_CARD)
		c = obj_find(card_id());
	return str_new(env, (c && c->name[0]) ? c->name : "Card");
}

JNIEXPORT jobject JNICALL Java_Model_CMvNodeModel_GetNodeDescription(JNIEnv* env, jclass cls,
	jobject id, jobject video, jobject audio, jobject vanc)
{
	Obj* o = node_of(env, id);
	if (!o)
		return hr_bad_id(env, id);
	lock();
	if (o->kind == K_CHNODE)
	{
		jobject s = prop_obj(o, "settings");
		jobject res = s ? fld_obj(env, s, "m_oResInfo") : NULL;
		jobject dst = (res && video) ? fld_obj(env, video, "m_oResInfo") : NULL;
		if (dst)
			copy_fields(env, res, dst);
		drop(env, res);
		drop(env, dst);
	}
	else
	{
		const char* keys[] = { "video", "audio", "vanc" };
		jobject outs[] = { video, audio, vanc };
		for (int i = 0; i < 3; i++)
		{
			jobject v = held_obj(o, keys[i]);
			if (v && outs[i])
				copy_fields(env, v, outs[i]);
		}
	}
	unlock();
	return hr_ok(env);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvNodeModel_StillExists(JNIEnv* env, jclass cls, jobject id)
{
	return node_of(env, id) ? JNI_TRUE : JNI_FALSE;
}

/* The caller refuses itself when the node still has drawn connections, and it has already
   removed the item from the view when it calls this; the node is destroyed. */
JNIEXPORT jobject JNICALL Java_Model_CMvNodeModel_DestroyNode(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = kind_of(env, id, K_NODE);
	if (!o)
		return hr_bad_id(env, id);
	obj_destroy(env, o->id);
	return hr_ok(env);
}

JNIEXPORT jobject JNICALL Java_Model_CMvNodeModel_GetOriginalScanMode(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = node_of(env, id);
	jobject r = NULL;
	lock();
	jobject s = !o ? NULL : o->kind == K_CHNODE ? prop_obj(o, "settings") : held_obj(o, "video");
	jobject res = s ? fld_obj(env, s, "m_oResInfo") : NULL;
	if (res)
		r = fld_obj(env, res, "m_eScanMode");
	drop(env, res);
	unlock();
	return r ? r : enum_const(env, CLS_SCAN_MODE, "keMvScanModeInvalid");
}

/* ---------- CMvCompressedHostNodeModel ---------- */

JNIEXPORT jstring JNICALL Java_Model_CMvCompressedHostNodeModel_GetName(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = kind_of(env, id, K_CHNODE);
	return str_new(env, o ? o->name : "");
}

JNIEXPORT jboolean JNICALL Java_Model_CMvCompressedHostNodeModel_StillExists(JNIEnv* env, jclass cls, jobject id)
{
	return kind_of(env, id, K_CHNODE) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jobject JNICALL Java_Model_CMvCompressedHostNodeModel_GetCompressedHostNodeDescription(JNIEnv* env,
	jclass cls, jobject id, jobject out)
{
	Obj* o = kind_of(env, id, K_CHNODE);
	if (!o)
		return hr_bad_id(env, id);
	prop_get_obj(env, o, "settings", out);
	return hr_ok(env);
}

JNIEXPORT jobject JNICALL Java_Model_CMvCompressedHostNodeModel_DestroyNode(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = kind_of(env, id, K_CHNODE);
	if (!o)
		return hr_bad_id(env, id);
	obj_destroy(env, o->id);
	return hr_ok(env);
}

/* ---------- connectors ---------- */

/* Settings kept by Set; Get leaves the caller's defaults while nothing of that class is kept. */
static jobject conn_get(JNIEnv* env, jobject id, jobject out)
{
	Obj* o = kind_of(env, id, K_CONNECTOR);
	if (!o)
		return hr_bad_id(env, id);
	if (!out)
		return hr_err(env, E_INVALID, "Connector %s: no settings object", o->name);
	lock();
	jobject s = prop_obj(o, "settings");
	jclass c = (*env)->GetObjectClass(env, out);
	if (s && (*env)->IsInstanceOf(env, s, c))
		copy_fields(env, s, out);
	drop(env, c);
	unlock();
	return hr_ok(env);
}

static jobject conn_set(JNIEnv* env, jobject id, jobject in)
{
	Obj* o = kind_of(env, id, K_CONNECTOR);
	if (!o)
		return hr_bad_id(env, id);
	if (!in)
		return hr_err(env, E_INVALID, "Connector %s: no settings object", o->name);
	prop_set_obj(env, o, "settings", in);
	return hr_ok(env);
}

/* Free when no stream uses it (a destroyed stream no longer counts). */
static jboolean conn_free(JNIEnv* env, jobject id)
{
	Obj* o = kind_of(env, id, K_CONNECTOR);
	if (!o)
		return JNI_FALSE;
	jlong u = prop_long(o, "user", 0);
	return (u == 0 || !obj_find(u)) ? JNI_TRUE : JNI_FALSE;
}

static jstring conn_label(JNIEnv* env, jobject id)
{
	Obj* o = kind_of(env, id, K_CONNECTOR);
	if (!o)
		return str_new(env, "");
	return str_new(env, o->name[0] ? o->name : prop_str(o, "long", ""));
}

/* The index-th embedded audio pair ("EmbAudio" child) of a video connector. */
static jobject emb_audio(JNIEnv* env, jobject id, jint index, jobject out)
{
	jlong ids[64];
	Obj* o = kind_of(env, id, K_CONNECTOR);
	if (!o)
		return hr_bad_id(env, id);
	int n = obj_list(K_CONNECTOR, "EmbAudio", o->id, ids, 64);
	if (index < 0 || index >= n)
	{
		id_set(env, out, 0);
		return hr_err(env, E_INVALID, "Connector %s has no audio pair %d (%d pairs)", o->name, (int)index, n);
	}
	id_set(env, out, ids[index]);
	return hr_ok(env);
}

static void pair_status(JNIEnv* env, jobject st, int present)
{
	fld_set_bool(env, st, "m_bIsPairPresent", present ? JNI_TRUE : JNI_FALSE);
	jobject b = enum_const(env, CLS_BPS, "keAudioBitsPerSample24");
	jobject i = enum_const(env, CLS_CSI, "keEAChannelStatusInfoLinearPCM");
	if (b)
		fld_set_obj(env, st, "m_eBitsPerSample", b);
	if (i)
		fld_set_obj(env, st, "m_eStatusInfo", i);
	drop(env, b);
	drop(env, i);
}

/* Each of the container's 8 slots: present for the pairs the video connector has. */
static jobject pairs_status(JNIEnv* env, jobject id, jobject container)
{
	jlong ids[64];
	Obj* o = kind_of(env, id, K_CONNECTOR);
	if (!o)
		return hr_bad_id(env, id);
	int n = obj_list(K_CONNECTOR, "EmbAudio", o->id, ids, 64);
	jobjectArray a = container ? (jobjectArray)fld_obj(env, container, "m_audioPairStatusObjects") : NULL;
	jsize len = a ? (*env)->GetArrayLength(env, a) : 0;
	for (jsize k = 0; k < len; k++)
	{
		jobject st = (*env)->GetObjectArrayElement(env, a, k);
		if (st)
			pair_status(env, st, k < n);
		drop(env, st);
	}
	drop(env, a);
	return hr_ok(env);
}

/* Resolution shown by input statuses. */
static void input_resolution(JNIEnv* env, jobject dst)
{
	if (!dst)
		return;
	jclass c = (*env)->FindClass(env, "Model/SDK/CMvResolution");
	jmethodID m = c ? (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;)V") : NULL;
	jstring s = str_new(env, "1080i @ 29.97 fps");
	jobject r = m ? (*env)->NewObject(env, c, m, s) : NULL;
	if (r)
		copy_fields(env, r, dst);
	else
		(*env)->ExceptionClear(env);
	drop(env, r);
	drop(env, s);
	drop(env, c);
}

/* An output connector sends at the card's genlock resolution: its settings report it. */
static jobject output_get(JNIEnv* env, jobject id, jobject out)
{
	jobject hr = conn_get(env, id, out);
	jlong clk = 0;
	lock();
	obj_list(K_CLOCK, "Genlock", card_id(), &clk, 1);
	jobject s = prop_obj(obj_find(clk), "settings");
	jobject r = s ? fld_obj(env, s, "cResolution") : NULL;
	jobject d = out ? fld_obj(env, out, "m_oResolution") : NULL;
	if (r && d)
		copy_fields(env, r, d);
	unlock();
	drop(env, r);
	drop(env, d);
	return hr;
}

JNIEXPORT jboolean JNICALL Java_Model_CMvSdiModel_isAvailable(JNIEnv* env, jclass cls, jobject id)
{
	return conn_free(env, id);
}

/* CMvSdiInModel */

JNIEXPORT jobject JNICALL Java_Model_CMvSdiInModel_getSdiVideoInputConnectorSettings(JNIEnv* env, jclass cls,
	jobject id, jobject out)
{
	return conn_get(env, id, out);
}

JNIEXPORT jobject JNICALL Java_Model_CMvSdiInModel_setSdiVideoInputConnectorSettings(JNIEnv* env, jclass cls,
	jobject id, jobject in)
{
	return conn_set(env, id, in);
}

JNIEXPORT jobject JNICALL Java_Model_CMvSdiInModel_getVideoInputConnectorLabel(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = kind_of(env, id, K_CONNECTOR);
	return enum_from_int(env, CLS_LABEL, (int)prop_long(o, "label", 0));
}

JNIEXPORT jobject JNICALL Java_Model_CMvSdiInModel_getVideoConnectorStatus(JNIEnv* env, jclass cls,
	jobject id, jobject out)
{
	Obj* o = kind_of(env, id, K_CONNECTOR);
	if (!o)
		return hr_bad_id(env, id);
	if (!out)
		return hr_err(env, E_INVALID, "Connector %s: no status object", o->name);
	fld_set_bool(env, out, "m_bIsVideoPresent", JNI_TRUE);
	fld_set_bool(env, out, "m_bIsInputFlyWheelLocked", JNI_TRUE);
	fld_set_bool(env, out, "m_bIsSMPTE352PayloadIdValid", JNI_FALSE);
	fld_set_int(env, out, "m_iSMPTE352PayloadId", 0);
	jobject res = fld_obj(env, out, "m_resolutionInfo");
	input_resolution(env, res);
	drop(env, res);
	return hr_ok(env);
}

JNIEXPORT jobject JNICALL Java_Model_CMvSdiInModel_getSdiEmbeddedConnector(JNIEnv* env, jclass cls,
	jobject id, jint index, jobject out)
{
	return emb_audio(env, id, index, out);
}

JNIEXPORT jobject JNICALL Java_Model_CMvSdiInModel_getAudioPairStatus(JNIEnv* env, jclass cls,
	jobject id, jobject container)
{
	return pairs_status(env, id, container);
}

/* CMvSdiIpInputModel */

JNIEXPORT jstring JNICALL Java_Model_CMvSdiIpInputModel_GetSdiIpInputConnectorLabel(JNIEnv* env, jclass cls, jobject id)
{
	return conn_label(env, id);
}

JNIEXPORT jobject JNICALL Java_Model_CMvSdiIpInputModel_getSdiIpInputConnectorSettings(JNIEnv* env, jclass cls,
	jobject id, jobject out)
{
	return conn_get(env, id, out);
}

JNIEXPORT jobject JNICALL Java_Model_CMvSdiIpInputModel_setSdiIpInputConnectorSettings(JNIEnv* env, jclass cls,
	jobject id, jobject in)
{
	return conn_set(env, id, in);
}

JNIEXPORT jobject JNICALL Java_Model_CMvSdiIpInputModel_getSdiIpConnectorStatus(JNIEnv* env, jclass cls,
	jobject id, jobject out)
{
	static const char* yes[] = { "bIsSdiSignalPresent", "bIsInputFlyWheelLocked", "bIsIpPacketPresent",
		"bIsMacAddressMatch", "bIsIpv4AddressMatch", "bIsUdpPortMatch" };
	Obj* o = kind_of(env, id, K_CONNECTOR);
	if (!o)
		return hr_bad_id(env, id);
	if (!out)
		return hr_err(env, E_INVALID, "Connector %s: no status object", o->name);
	for (int i = 0; i < 6; i++)
		fld_set_bool(env, out, yes[i], JNI_TRUE);
	fld_set_bool(env, out, "bIsSMPTE352PayloadIdValid", JNI_FALSE);
	fld_set_int(env, out, "uSMPTE352PayloadId", 0);
	fld_set_bool(env, out, "bIsHwInputOverflow", JNI_FALSE);
	fld_set_int(env, out, "ui32RTPSyncSourceIdentifier", (jint)o->id);
	jobject res = fld_obj(env, out, "sDetectedResolution");
	input_resolution(env, res);
	drop(env, res);
	return hr_ok(env);
}

JNIEXPORT jobject JNICALL Java_Model_CMvSdiIpInputModel_getAudioPairConnector(JNIEnv* env, jclass cls,
	jobject id, jint index, jobject out)
{
	return emb_audio(env, id, index, out);
}

JNIEXPORT jobject JNICALL Java_Model_CMvSdiIpInputModel_getAudioPairStatus(JNIEnv* env, jclass cls,
	jobject id, jobject container)
{
	return pairs_status(env, id, container);
}

/* CMvSdiIpOutputModel */

JNIEXPORT jstring JNICALL Java_Model_CMvSdiIpOutputModel_GetSdiIpOutputConnectorLabel(JNIEnv* env, jclass cls, jobject id)
{
	return conn_label(env, id);
}

JNIEXPORT jobject JNICALL Java_Model_CMvSdiIpOutputModel_GetSdiIpOutputConnectorSettings(JNIEnv* env, jclass cls,
	jobject id, jobject out)
{
	return output_get(env, id, out);
}

JNIEXPORT jobject JNICALL Java_Model_CMvSdiIpOutputModel_SetSdiIpOutputConnectorSettings(JNIEnv* env, jclass cls,
	jobject id, jobject in)
{
	return conn_set(env, id, in);
}

/* CMvSDIVideoOutputConnectorModel */

JNIEXPORT jboolean JNICALL Java_Model_CMvSDIVideoOutputConnectorModel_IsAvailable(JNIEnv* env, jclass cls, jobject id)
{
	return conn_free(env, id);
}

JNIEXPORT jobject JNICALL Java_Model_CMvSDIVideoOutputConnectorModel_GetSdiOutputConnectorSettings(JNIEnv* env,
	jclass cls, jobject id, jobject out)
{
	return output_get(env, id, out);
}

JNIEXPORT jobject JNICALL Java_Model_CMvSDIVideoOutputConnectorModel_SetSdiOutputConnectorSettings(JNIEnv* env,
	jclass cls, jobject id, jobject in)
{
	return conn_set(env, id, in);
}

/* CMvAesEbuInModel */

JNIEXPORT jint JNICALL Java_Model_CMvAesEbuInModel_getConnectorGroupAndIdentifier(JNIEnv* env, jclass cls, jobject id)
{
	return (jint)prop_long(kind_of(env, id, K_CONNECTOR), "group", 0);
}

JNIEXPORT jobject JNICALL Java_Model_CMvAesEbuInModel_getConnectorStatus(JNIEnv* env, jclass cls,
	jobject id, jobject out)
{
	Obj* o = kind_of(env, id, K_CONNECTOR);
	if (!o)
		return hr_bad_id(env, id);
	if (!out)
		return hr_err(env, E_INVALID, "Connector %s: no status object", o->name);
	pair_status(env, out, 1);
	return hr_ok(env);
}

/* CMvAesEbuOutModel */

JNIEXPORT jint JNICALL Java_Model_CMvAesEbuOutModel_getConnectorGroupAndIdentifier(JNIEnv* env, jclass cls, jobject id)
{
	return (jint)prop_long(kind_of(env, id, K_CONNECTOR), "group", 0);
}

static jlong out_stream(Obj* o)
{
	jlong u = prop_long(o, "user", 0);
	Obj* s = obj_find(u);
	return (s && s->kind == K_STREAM) ? u : 0;
}

JNIEXPORT jobject JNICALL Java_Model_CMvAesEbuOutModel_getConnectorSettings(JNIEnv* env, jclass cls,
	jobject id, jbooleanArray enabled, jobject stream, jintArray channel)
{
	Obj* o = kind_of(env, id, K_CONNECTOR);
	if (!o)
		return hr_bad_id(env, id);
	if (enabled && (*env)->GetArrayLength(env, enabled) > 0)
	{
		jboolean b = JNI_FALSE;
		(*env)->GetBooleanArrayRegion(env, enabled, 0, 1, &b);
		b = prop_long(o, "enabled", b) ? JNI_TRUE : JNI_FALSE;
		(*env)->SetBooleanArrayRegion(env, enabled, 0, 1, &b);
	}
	if (channel && (*env)->GetArrayLength(env, channel) > 0)
	{
		jint c = 0;
		(*env)->GetIntArrayRegion(env, channel, 0, 1, &c);
		c = (jint)prop_long(o, "channel", c);
		(*env)->SetIntArrayRegion(env, channel, 0, 1, &c);
	}
	id_set(env, stream, out_stream(o));
	return hr_ok(env);
}

JNIEXPORT jobject JNICALL Java_Model_CMvAesEbuOutModel_setConnectorSettings(JNIEnv* env, jclass cls,
	jobject id, jboolean enabled, jobject stream, jint channel)
{
	Obj* o = kind_of(env, id, K_CONNECTOR);
	if (!o)
		return hr_bad_id(env, id);
	jlong sid = id_get(env, stream);
	if (sid)
	{
		if (!kind_of(env, stream, K_STREAM))
			return hr_bad_id(env, stream);
		prop_set_long(o, "user", sid);
	}
	prop_set_long(o, "enabled", enabled ? 1 : 0);
	prop_set_long(o, "channel", channel);
	return hr_ok(env);
}

JNIEXPORT jobject JNICALL Java_Model_CMvAesEbuOutModel_getOutputStream(JNIEnv* env, jclass cls,
	jobject id, jobject stream)
{
	Obj* o = kind_of(env, id, K_CONNECTOR);
	if (!o)
		return hr_bad_id(env, id);
	id_set(env, stream, out_stream(o));
	return hr_ok(env);
}

/* Id 0 frees the pair. The same or another stream may be set at any time (the caller links the
   new stream first, then drops the old connection). */
JNIEXPORT jobject JNICALL Java_Model_CMvAesEbuOutModel_setOutputStream(JNIEnv* env, jclass cls,
	jobject id, jobject stream)
{
	Obj* o = kind_of(env, id, K_CONNECTOR);
	if (!o)
		return hr_bad_id(env, id);
	jlong sid = id_get(env, stream);
	if (sid && !kind_of(env, stream, K_STREAM))
		return hr_bad_id(env, stream);
	prop_set_long(o, "user", sid);
	return hr_ok(env);
}

/* CMvAudioInModel: 0 for embedded or SDI-IP pairs, 1 for AES/EBU pairs. */
JNIEXPORT jint JNICALL Java_Model_CMvAudioInModel_getAudioType(JNIEnv* env, jclass cls, jobject id)
{
	Obj* o = kind_of(env, id, K_CONNECTOR);
	if (!o)
		return 0;
	int aes = !strcmp(o->sub, "AesIn") || !strcmp(o->sub, "AesOut");
	return (jint)prop_long(o, "audioType", aes ? 1 : 0);
}
