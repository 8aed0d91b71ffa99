/*
 * Stand-in for the card's library mvTopologyBackEnd (a device that is not here).
 * streams.c: input, output, transfer, de-interlacer, transform, mixer, CG and live-window
 * streams: their creation and lists (CMvTopologyModel), CMvStreamModel and the per-kind models.
 * Nothing is processed or rendered; what was set is kept and handed back.
 *
 * Props of a K_STREAM kept here, besides core.h's obj "settings" and links "input"/"output":
 * - Input: "videoConnector0..3", "alphaConnector0..3" (connector ids), "audioCount" and
 *   "audio0.." (audio input connectors), "driftReset" (ms of the last drift reset).
 * - Output: "videoConnector0..3", "alphaConnector0..3".
 * - Transfer: "advancedDelayInFrames", "contentToProcess" (EMvNodeContent ordinal),
 *   "cardToHostDirection".
 * - Mixer: "backgroundNode", "inputNodes" (count), "inputNodes0.." (node ids), obj "layer0.."
 *   (CMvMixerStreamNodeSettings of each input).
 * - LiveWindow: "processedContentType" (ordinal), "left", "top", "right", "bottom", "freeze",
 *   "disabled", "vuMeter", "video", "timecode", "wavForm", "alpha", "vanc", "scaleFactor",
 *   "scaleOffsetX/Y", "cursorX/Y".
 * A stream marks the connectors it uses with "user" = its id; destroyStream resets them.
 */
#include "core.h"

#include <stdio.h>
#include <string.h>

#define NODE_CONTENT "Model/SDK/EMvNodeContent"
#define QUAD 4            /* connector slots of input and output stream settings */
#define AUDIO_SLOTS 8     /* audio input connectors of a new input stream */
#define AUDIO_MAX 16
#define MIX_MAX 64        /* mixer input layers */
#define MAX_IDS 4096

/* ---------- helpers ---------- */

static void drop(JNIEnv* env, jobject o)
{
	if (o)
		(*env)->DeleteLocalRef(env, o);
}

static Obj* topo_of(JNIEnv* env, jobject id)
{
	Obj* o = obj_of(env, id);
	return (o && o->kind == K_TOPOLOGY) ? o : NULL;
}

/* The stream of that id, of the given sub-kind (any stream when sub is NULL). */
static Obj* stream_of(JNIEnv* env, jobject id, const char* sub)
{
	Obj* o = obj_of(env, id);
	if (!o || o->kind != K_STREAM || (sub && strcmp(o->sub, sub)))
		return NULL;
	return o;
}

/* 0 (no node) or an existing node. */
static int node_ok(jlong id)
{
	Obj* o;
	if (!id)
		return 1;
	o = obj_find(id);
	return o && (o->kind == K_NODE || o->kind == K_CHNODE);
}

/* 0 or an existing connector. */
static int conn_ok(jlong id)
{
	Obj* o;
	if (!id)
		return 1;
	o = obj_find(id);
	return o && o->kind == K_CONNECTOR;
}

static void set_user(jlong conn, jlong stream)
{
	Obj* c = conn ? obj_find(conn) : NULL;
	if (c && c->kind == K_CONNECTOR)
		prop_set_long(c, "user", stream);
}

/* Frees every connector the stream uses. */
static void free_connectors(jlong stream)
{
	static jlong ids[MAX_IDS];
	int n = obj_list(K_CONNECTOR, NULL, 0, ids, MAX_IDS);
	for (int i = 0; i < n; i++)
	{
		Obj* c = obj_find(ids[i]);
		if (c && prop_long(c, "user", 0) == stream)
			prop_set_long(c, "user", 0);
	}
}

/* Field "outer" of o, or o itself when outer is NULL (local ref). */
static jobject inner(JNIEnv* env, jobject o, const char* outer)
{
	if (!o)
		return NULL;
	return outer ? fld_obj(env, o, outer) : (*env)->NewLocalRef(env, o);
}

/* Value of the CMvID field "name" of o (or of o.outer); 0 when null. */
static jlong id_field(JNIEnv* env, jobject o, const char* outer, const char* name)
{
	jobject p = inner(env, o, outer);
	jobject id = p ? fld_obj(env, p, name) : NULL;
	jlong v = id_get(env, id);
	drop(env, id);
	drop(env, p);
	return v;
}

/* Puts a new CMvID(v) into the field "name" of o (or of o.outer). */
static void id_field_set(JNIEnv* env, jobject o, const char* outer, const char* name, jlong v)
{
	jobject p = inner(env, o, outer);
	jobject id = p ? id_new(env, v) : NULL;
	if (id)
		fld_set_obj(env, p, name, id);
	drop(env, id);
	drop(env, p);
}

static void str_field(JNIEnv* env, jobject o, const char* outer, const char* name, char* buf, int size)
{
	jobject p = inner(env, o, outer);
	buf[0] = 0;
	if (p)
		fld_str(env, p, name, buf, size);
	drop(env, p);
}

/* Connector ids of the CMvConnectorInfo[] field "arr" of params (QUAD of them, 0 when unset). */
static void conn_ids(JNIEnv* env, jobject params, const char* arr, jlong* out)
{
	jobjectArray a = params ? (jobjectArray)fld_obj(env, params, arr) : NULL;
	jsize n = a ? (*env)->GetArrayLength(env, a) : 0;
	for (int i = 0; i < QUAD; i++)
	{
		jobject info = i < n ? (*env)->GetObjectArrayElement(env, a, i) : NULL;
		out[i] = info ? id_field(env, info, NULL, "m_connectorID") : 0;
		drop(env, info);
	}
	drop(env, a);
}

/* Connectors of input/output settings: [0..3] video, [4..7] alpha. Returns 0 if one is unknown. */
static int quad_connectors(JNIEnv* env, jobject params, jlong* ids, jlong* bad)
{
	conn_ids(env, params, "m_videoConnectorInfo", ids);
	conn_ids(env, params, "m_alphaConnectorInfo", ids + QUAD);
	for (int i = 0; i < 2 * QUAD; i++)
		if (!conn_ok(ids[i]))
		{
			*bad = ids[i];
			return 0;
		}
	return 1;
}

static void use_quad_connectors(Obj* s, const jlong* ids)
{
	char key[32];
	for (int i = 0; i < QUAD; i++)
	{
		snprintf(key, sizeof key, "videoConnector%d", i);
		prop_set_long(s, key, ids[i]);
		snprintf(key, sizeof key, "alphaConnector%d", i);
		prop_set_long(s, key, ids[QUAD + i]);
		set_user(ids[i], s->id);
		set_user(ids[QUAD + i], s->id);
	}
}

/* Common checks of a Create: returns an error hr, or NULL with *t set to the topology. */
static jobject create_check(JNIEnv* env, jobject topo, jobject settings, jobject out, Obj** t)
{
	*t = topo_of(env, topo);
	if (!*t)
		return hr_bad_id(env, topo);
	if (!settings || !out)
		return hr_err(env, E_INVALID, "Null settings or id");
	return NULL;
}

static jobject bad_node(JNIEnv* env, jlong id)
{
	return hr_err(env, E_INVALID, "Unknown node id %lld", (long long)id);
}

/* New stream under t; stores the settings and writes the id into out. */
static Obj* stream_new(JNIEnv* env, Obj* t, const char* sub, const char* name, jobject settings, jobject out)
{
	Obj* s = obj_new(K_STREAM, sub, t->id, name);
	if (!s)
		return NULL;
	prop_set_obj(env, s, "settings", settings);
	id_set(env, out, s->id);
	return s;
}

static jobject no_memory(JNIEnv* env)
{
	return hr_err(env, E_FAIL_HR, "Out of memory");
}

static jobject link_get(JNIEnv* env, jobject id, const char* sub, const char* key, jobject out)
{
	jobject hr;
	lock();
	Obj* s = stream_of(env, id, sub);
	if (!s)
		hr = hr_bad_id(env, id);
	else if (!out)
		hr = hr_err(env, E_INVALID, "Null id");
	else
	{
		id_set(env, out, prop_long(s, key, 0));
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

/* A link to an unknown node is refused; 0 unlinks. */
static jobject link_set(JNIEnv* env, jobject id, const char* sub, const char* key, jobject node)
{
	jobject hr;
	lock();
	Obj* s = stream_of(env, id, sub);
	jlong n = id_get(env, node);
	if (!s)
		hr = hr_bad_id(env, id);
	else if (!node_ok(n))
		hr = bad_node(env, n);
	else
	{
		prop_set_long(s, key, n);
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

/* Get/Set of the stored settings object. */
static jobject settings_get(JNIEnv* env, jobject id, const char* sub, jobject dst, Obj** s)
{
	*s = stream_of(env, id, sub);
	if (!*s)
		return hr_bad_id(env, id);
	if (!dst)
		return hr_err(env, E_INVALID, "Null settings");
	prop_get_obj(env, *s, "settings", dst);
	return hr_ok(env);
}

static jobject settings_set(JNIEnv* env, jobject id, const char* sub, jobject src)
{
	jobject hr;
	lock();
	Obj* s = stream_of(env, id, sub);
	if (!s)
		hr = hr_bad_id(env, id);
	else if (!src)
		hr = hr_err(env, E_INVALID, "Null settings");
	else
	{
		prop_set_obj(env, s, "settings", src);
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

static jboolean list_streams(JNIEnv* env, jobject topo, const char* sub, jobject list)
{
	static jlong ids[MAX_IDS];
	jboolean r = JNI_FALSE;
	lock();
	Obj* t = topo_of(env, topo);
	if (t && list)
	{
		int n = obj_list(K_STREAM, sub, t->id, ids, MAX_IDS);
		for (int i = 0; i < n; i++)
			list_add_id(env, list, ids[i]);
		r = JNI_TRUE;
	}
	unlock();
	return r;
}

/* ---------- CMvTopologyModel: creates ---------- */

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateInputStream(JNIEnv* env, jclass c,
	jobject topo, jobject node, jobject settings, jobject video, jobject audio, jobject out)
{
	Obj* t;
	jlong conns[2 * QUAD], bad = 0, n;
	char name[256], key[32];
	lock();
	jobject hr = create_check(env, topo, settings, out, &t);
	jobject params = hr ? NULL : fld_obj(env, settings, "m_moreParameters");
	n = id_get(env, node);
	if (!hr && !node_ok(n))
		hr = bad_node(env, n);
	if (!hr && !quad_connectors(env, params, conns, &bad))
		hr = hr_err(env, E_INVALID, "Unknown connector id %lld", (long long)bad);
	if (!hr)
	{
		/* video and audio are the settings' own m_video/m_audioInputStreamSettings: kept with them. */
		str_field(env, params, NULL, "m_inputStreamName", name, sizeof name);
		Obj* s = stream_new(env, t, "Input", name, settings, out);
		if (!s)
			hr = no_memory(env);
		else
		{
			jlong emb[AUDIO_SLOTS];
			int ne = conns[0] ? obj_list(K_CONNECTOR, "EmbAudio", conns[0], emb, AUDIO_SLOTS) : 0;
			prop_set_long(s, "output", n);
			use_quad_connectors(s, conns);
			prop_set_long(s, "audioCount", AUDIO_SLOTS);
			for (int i = 0; i < AUDIO_SLOTS; i++)
			{
				snprintf(key, sizeof key, "audio%d", i);
				prop_set_long(s, key, i < ne ? emb[i] : 0);
				if (i < ne)
					set_user(emb[i], s->id);
			}
			prop_set_long(s, "driftReset", now_ms());
			hr = hr_ok(env);
		}
	}
	drop(env, params);
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateOutputStream(JNIEnv* env, jclass c,
	jobject topo, jobject node, jobject settings, jobject out)
{
	Obj* t;
	jlong conns[2 * QUAD], bad = 0, n;
	char name[256];
	lock();
	jobject hr = create_check(env, topo, settings, out, &t);
	jobject params = hr ? NULL : fld_obj(env, settings, "m_OutputParameters");
	n = id_get(env, node);
	if (!hr && !node_ok(n))
		hr = bad_node(env, n);
	if (!hr && !quad_connectors(env, params, conns, &bad))
		hr = hr_err(env, E_INVALID, "Unknown connector id %lld", (long long)bad);
	if (!hr)
	{
		str_field(env, params, NULL, "m_outputStreamName", name, sizeof name);
		Obj* s = stream_new(env, t, "Output", name, settings, out);
		if (!s)
			hr = no_memory(env);
		else
		{
			prop_set_long(s, "input", n);
			use_quad_connectors(s, conns);
			hr = hr_ok(env);
		}
	}
	drop(env, params);
	unlock();
	return hr;
}

/* Streams whose settings name their input and output nodes. */
static jobject create_linked(JNIEnv* env, jobject topo, jobject settings, jobject out, const char* sub,
	const char* outer, const char* nameField, const char* inField, const char* outField, Obj** made)
{
	Obj* t;
	char name[256];
	jlong in = 0, o = 0;
	*made = NULL;
	jobject hr = create_check(env, topo, settings, out, &t);
	if (!hr)
	{
		in = inField ? id_field(env, settings, outer, inField) : 0;
		o = id_field(env, settings, outer, outField);
		if (!node_ok(in))
			hr = bad_node(env, in);
		else if (!node_ok(o))
			hr = bad_node(env, o);
	}
	if (!hr)
	{
		str_field(env, settings, outer, nameField, name, sizeof name);
		*made = stream_new(env, t, sub, name, settings, out);
		if (!*made)
			return no_memory(env);
		if (inField)
			prop_set_long(*made, "input", in);
		prop_set_long(*made, "output", o);
		hr = hr_ok(env);
	}
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateTransferStream(JNIEnv* env, jclass c,
	jobject topo, jobject settings, jobject out)
{
	Obj* s;
	lock();
	jobject hr = create_linked(env, topo, settings, out, "Transfer", NULL, "m_strName",
		"m_oInputNodeID", "m_oOutputNodeID", &s);
	if (s)
	{
		jobject e = fld_obj(env, settings, "m_eNodeContentToProcess");
		int ord = enum_ordinal(env, e);
		prop_set_long(s, "contentToProcess", ord < 0 ? 0 : ord);
		prop_set_long(s, "advancedDelayInFrames", fld_long(env, settings, "m_lAdvancedDelayInFrames"));
		prop_set_long(s, "cardToHostDirection", fld_bool(env, settings, "m_bCardToHostDirection"));
		drop(env, e);
	}
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateDeInterlacerStream(JNIEnv* env, jclass c,
	jobject topo, jobject settings, jobject out)
{
	Obj* s;
	lock();
	jobject hr = create_linked(env, topo, settings, out, "DeInterlacer", "m_oDeInterlacerParameters",
		"m_name", "m_inputNode", "m_outputNode", &s);
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateTransformStream(JNIEnv* env, jclass c,
	jobject topo, jobject settings, jobject out)
{
	Obj* s;
	lock();
	jobject hr = create_linked(env, topo, settings, out, "Transform", "m_transformParameters",
		"m_transformStreamName", "m_inputNodeID", "m_outputNodeID", &s);
	unlock();
	return hr;
}

static int library_find(const char* name);

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateCGStream(JNIEnv* env, jclass c,
	jobject topo, jobject settings, jobject out)
{
	Obj* t;
	Obj* s;
	char image[256];
	lock();
	jobject hr = create_check(env, topo, settings, out, &t);
	if (!hr)
	{
		/* Java retries with library item 0 when the image is refused. */
		fld_str(env, settings, "m_strImageName", image, sizeof image);
		if (library_find(image) < 0)
			hr = hr_err(env, E_INVALID, "Image \"%s\" is not in the library", image);
	}
	if (!hr)
		hr = create_linked(env, topo, settings, out, "CG", NULL, "m_strName", NULL, "m_oOutputNodeID", &s);
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateMixerStream(JNIEnv* env, jclass c,
	jobject topo, jobject nodes, jobject nodeSettings, jint count, jobject settings, jobject out)
{
	Obj* t;
	jlong in[MIX_MAX];
	int n = 0;
	char name[256], key[32];
	lock();
	jobject hr = create_check(env, topo, settings, out, &t);
	jlong bg = hr ? 0 : id_field(env, settings, NULL, "m_oBackgroundNodeID");
	jlong o = hr ? 0 : id_field(env, settings, NULL, "m_oOutputNodeID");
	if (!hr && nodes)
	{
		/* nodeSettings holds CMvNodeSettings, not layer settings: the layers start with defaults. */
		n = list_size(env, nodes);
		if (n > count)
			n = count;
		if (n > MIX_MAX)
			n = MIX_MAX;
		for (int i = 0; i < n; i++)
		{
			jobject e = list_get(env, nodes, i);
			in[i] = id_get(env, e);
			drop(env, e);
			if (!hr && !node_ok(in[i]))
				hr = bad_node(env, in[i]);
		}
	}
	if (n < 0)
		n = 0;
	if (!hr && !node_ok(bg))
		hr = bad_node(env, bg);
	if (!hr && !node_ok(o))
		hr = bad_node(env, o);
	if (!hr)
	{
		fld_str(env, settings, "m_strName", name, sizeof name);
		Obj* s = stream_new(env, t, "Mixer", name, settings, out);
		if (!s)
			hr = no_memory(env);
		else
		{
			prop_set_long(s, "output", o);
			prop_set_long(s, "backgroundNode", bg);
			prop_set_long(s, "inputNodes", n);
			for (int i = 0; i < n; i++)
			{
				snprintf(key, sizeof key, "inputNodes%d", i);
				prop_set_long(s, key, in[i]);
			}
			hr = hr_ok(env);
		}
	}
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateLiveWindowStream(JNIEnv* env, jclass c,
	jobject topo, jobject settings, jobject out)
{
	Obj* t;
	char name[256];
	lock();
	jobject hr = create_check(env, topo, settings, out, &t);
	if (!hr)
	{
		/* The item in the pane is labelled with the window title ("Live window #3"). */
		fld_str(env, settings, "m_strWindowTitle", name, sizeof name);
		if (!name[0])
			fld_str(env, settings, "m_strStreamName", name, sizeof name);
		Obj* s = stream_new(env, t, "LiveWindow", name, settings, out);
		if (!s)
			hr = no_memory(env);
		else
		{
			jobject e = fld_obj(env, settings, "m_eLiveWindowContent");
			int ord = enum_ordinal(env, e);
			drop(env, e);
			prop_set_long(s, "processedContentType", ord < 0 ? 0 : ord);
			prop_set_long(s, "left", fld_int(env, settings, "m_iLeft"));
			prop_set_long(s, "top", fld_int(env, settings, "m_iTop"));
			prop_set_long(s, "right", fld_int(env, settings, "m_iRight"));
			prop_set_long(s, "bottom", fld_int(env, settings, "m_iBottom"));
			prop_set_long(s, "video", 1);
			prop_set_long(s, "cursorX", -1);
			prop_set_long(s, "cursorY", -1);
			prop_set_long(s, "input", 0);
			hr = hr_ok(env);
		}
	}
	unlock();
	return hr;
}

/* ---------- CMvTopologyModel: lists ---------- */

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetInputStreams(JNIEnv* env, jclass c, jobject topo, jobject list)
{
	return list_streams(env, topo, "Input", list);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetOutputStreams(JNIEnv* env, jclass c, jobject topo, jobject list)
{
	return list_streams(env, topo, "Output", list);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetTransferStreams(JNIEnv* env, jclass c, jobject topo, jobject list)
{
	return list_streams(env, topo, "Transfer", list);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetDeInterlacerStreams(JNIEnv* env, jclass c, jobject topo, jobject list)
{
	return list_streams(env, topo, "DeInterlacer", list);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetTransformStreams(JNIEnv* env, jclass c, jobject topo, jobject list)
{
	return list_streams(env, topo, "Transform", list);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetMixerStreams(JNIEnv* env, jclass c, jobject topo, jobject list)
{
	return list_streams(env, topo, "Mixer", list);
}

/* ---------- CMvStreamModel ---------- */

JNIEXPORT jstring JNICALL Java_Model_CMvStreamModel_getName(JNIEnv* env, jclass c, jobject id)
{
	char name[256] = "";
	lock();
	Obj* s = stream_of(env, id, NULL);
	if (s)
		snprintf(name, sizeof name, "%s", s->name);
	unlock();
	return str_new(env, name);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvStreamModel_stillExists(JNIEnv* env, jclass c, jobject id)
{
	return stream_of(env, id, NULL) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jobject JNICALL Java_Model_CMvStreamModel_destroyStream(JNIEnv* env, jclass c, jobject id)
{
	jobject hr;
	lock();
	Obj* s = stream_of(env, id, NULL);
	if (!s)
		hr = hr_bad_id(env, id);
	else
	{
		jlong sid = s->id;
		free_connectors(sid);
		obj_destroy(env, sid);
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

/* ---------- CMvInputStreamModel ---------- */

JNIEXPORT jobject JNICALL Java_Model_CMvInputStreamModel_getInputStreamSettings(JNIEnv* env, jclass c, jobject id, jobject out)
{
	Obj* s;
	lock();
	jobject hr = settings_get(env, id, "Input", out, &s);
	if (s && out)
		id_field_set(env, out, "m_moreParameters", "m_nodeID", prop_long(s, "output", 0));
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvInputStreamModel_setInputStreamSettings(JNIEnv* env, jclass c, jobject id, jobject in)
{
	return settings_set(env, id, "Input", in);
}

/* Declared (node, stream); every caller passes (stream, node). */
JNIEXPORT jobject JNICALL Java_Model_CMvInputStreamModel_setOutputNode(JNIEnv* env, jclass c, jobject stream, jobject node)
{
	return link_set(env, stream, "Input", "output", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvInputStreamModel_getVideoInputConnector(JNIEnv* env, jclass c, jobject id, jint port, jobject out)
{
	jobject hr;
	char key[32];
	lock();
	Obj* s = stream_of(env, id, "Input");
	jlong v = 0;
	if (s && port >= 0 && port < QUAD)
	{
		snprintf(key, sizeof key, "videoConnector%d", (int)port);
		v = prop_long(s, key, 0);
	}
	if (!s)
		hr = hr_bad_id(env, id);
	else if (!out)
		hr = hr_err(env, E_INVALID, "Null id");
	else if (port < 0 || port >= QUAD)
		hr = hr_err(env, E_INVALID, "Invalid port %d", (int)port);
	else if (!v)
		hr = hr_err(env, E_FAIL_HR, "No video connector on port %d", (int)port);
	else
	{
		id_set(env, out, v);
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

JNIEXPORT jint JNICALL Java_Model_CMvInputStreamModel_getAudioInputConnectorsCount(JNIEnv* env, jclass c, jobject id)
{
	lock();
	Obj* s = stream_of(env, id, "Input");
	jint n = s ? (jint)prop_long(s, "audioCount", 0) : 0;
	unlock();
	return n;
}

/* Fills the caller's CMvID elements in place. */
JNIEXPORT jobject JNICALL Java_Model_CMvInputStreamModel_getAudioInputConnectors(JNIEnv* env, jclass c, jobject id, jint count, jobjectArray out)
{
	jobject hr;
	char key[32];
	lock();
	Obj* s = stream_of(env, id, "Input");
	if (!s)
		hr = hr_bad_id(env, id);
	else if (!out)
		hr = hr_err(env, E_INVALID, "Null array");
	else
	{
		int n = (int)prop_long(s, "audioCount", 0);
		jsize len = (*env)->GetArrayLength(env, out);
		for (int i = 0; i < n && i < count && i < len; i++)
		{
			jobject e = (*env)->GetObjectArrayElement(env, out, i);
			snprintf(key, sizeof key, "audio%d", i);
			id_set(env, e, prop_long(s, key, 0));
			drop(env, e);
		}
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvInputStreamModel_setAudioInputConnectors(JNIEnv* env, jclass c, jobject id, jint count, jobjectArray in)
{
	jobject hr = NULL;
	jlong v[AUDIO_MAX];
	char key[32];
	int n = 0;
	lock();
	Obj* s = stream_of(env, id, "Input");
	if (!s)
		hr = hr_bad_id(env, id);
	else if (!in)
		hr = hr_err(env, E_INVALID, "Null array");
	else
	{
		n = (*env)->GetArrayLength(env, in);
		if (n > count)
			n = count;
		if (n > AUDIO_MAX)
			n = AUDIO_MAX;
		for (int i = 0; i < n; i++)
		{
			jobject e = (*env)->GetObjectArrayElement(env, in, i);
			v[i] = id_get(env, e);
			drop(env, e);
			if (v[i] == -1)   /* Java's placeholder for an emptied slot */
				v[i] = 0;
			if (!hr && !conn_ok(v[i]))
				hr = hr_err(env, E_INVALID, "Unknown connector id %lld", (long long)v[i]);
		}
	}
	if (s && !hr)
	{
		int old = (int)prop_long(s, "audioCount", 0);
		for (int i = 0; i < old; i++)
		{
			snprintf(key, sizeof key, "audio%d", i);
			Obj* a = obj_find(prop_long(s, key, 0));
			if (a && prop_long(a, "user", 0) == s->id)
				prop_set_long(a, "user", 0);
		}
		prop_set_long(s, "audioCount", n < 0 ? 0 : n);
		for (int i = 0; i < n; i++)
		{
			snprintf(key, sizeof key, "audio%d", i);
			prop_set_long(s, key, v[i]);
			set_user(v[i], s->id);
		}
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

static void timecode(jlong ms, char* buf, int size)
{
	jlong f = ms * 30 / 1000;   /* 30 frames per second */
	snprintf(buf, size, "%02d:%02d:%02d:%02d", (int)(f / 108000 % 24), (int)(f / 1800 % 60),
		(int)(f / 30 % 60), (int)(f % 30));
}

JNIEXPORT jobject JNICALL Java_Model_CMvInputStreamModel_getInputTimecode(JNIEnv* env, jclass c, jobject id, jobject out)
{
	jobject hr;
	char tc[32];
	lock();
	Obj* s = stream_of(env, id, "Input");
	if (!s)
		hr = hr_bad_id(env, id);
	else if (!out)
		hr = hr_err(env, E_INVALID, "Null information");
	else
	{
		timecode(now_ms(), tc, sizeof tc);
		fld_set_str(env, out, "m_strFormatedLtcInput", tc);
		fld_set_str(env, out, "m_strFormatedVtcInput", tc);
		fld_set_str(env, out, "m_strFormatedAnalogLtcInput", tc);
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

/* Drifts grow by one every one, two and three seconds after a reset. */
JNIEXPORT jobject JNICALL Java_Model_CMvInputStreamModel_calculateInputDrift(JNIEnv* env, jclass c, jobject id, jobject out)
{
	jobject hr;
	lock();
	Obj* s = stream_of(env, id, "Input");
	if (!s)
		hr = hr_bad_id(env, id);
	else if (!out)
		hr = hr_err(env, E_INVALID, "Null drift");
	else
	{
		jlong sec = (now_ms() - prop_long(s, "driftReset", 0)) / 1000;
		fld_set_long(env, out, "m_ui64InputLtcDrift", sec);
		fld_set_long(env, out, "m_ui64InputVtcDrift", sec / 2);
		fld_set_long(env, out, "m_ui64AnalogLtcInputDrift", sec / 3);
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

JNIEXPORT void JNICALL Java_Model_CMvInputStreamModel_resetDigitalDrift(JNIEnv* env, jclass c, jobject id)
{
	lock();
	Obj* s = stream_of(env, id, "Input");
	if (s)
		prop_set_long(s, "driftReset", now_ms());
	unlock();
}

/* ---------- CMvOutputStreamModel ---------- */

JNIEXPORT jobject JNICALL Java_Model_CMvOutputStreamModel_getOutputStreamSettings(JNIEnv* env, jclass c, jobject id, jobject out)
{
	Obj* s;
	lock();
	jobject hr = settings_get(env, id, "Output", out, &s);
	if (s && out)
		id_field_set(env, out, "m_OutputParameters", "m_nodeID", prop_long(s, "input", 0));
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvOutputStreamModel_setOutputStreamSettings(JNIEnv* env, jclass c, jobject id, jobject in)
{
	return settings_set(env, id, "Output", in);
}

JNIEXPORT jobject JNICALL Java_Model_CMvOutputStreamModel_setInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	return link_set(env, id, "Output", "input", node);
}

/* ---------- CMvTransferStreamModel ---------- */

JNIEXPORT jlong JNICALL Java_Model_CMvTransferStreamModel_getAdvancedDelayInFrames(JNIEnv* env, jclass c, jobject id)
{
	lock();
	Obj* s = stream_of(env, id, "Transfer");
	jlong v = s ? prop_long(s, "advancedDelayInFrames", 0) : 0;
	unlock();
	return v;
}

JNIEXPORT jobject JNICALL Java_Model_CMvTransferStreamModel_setAdvancedDelayInFrames(JNIEnv* env, jclass c, jobject id, jlong frames)
{
	jobject hr;
	lock();
	Obj* s = stream_of(env, id, "Transfer");
	if (!s)
		hr = hr_bad_id(env, id);
	else if (frames < 0)
		hr = hr_err(env, E_INVALID, "Negative delay %lld", (long long)frames);
	else
	{
		prop_set_long(s, "advancedDelayInFrames", frames);
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvTransferStreamModel_getInputNode(JNIEnv* env, jclass c, jobject id, jobject out)
{
	return link_get(env, id, "Transfer", "input", out);
}

JNIEXPORT jobject JNICALL Java_Model_CMvTransferStreamModel_setInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	return link_set(env, id, "Transfer", "input", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvTransferStreamModel_getOutputNode(JNIEnv* env, jclass c, jobject id, jobject out)
{
	return link_get(env, id, "Transfer", "output", out);
}

JNIEXPORT jobject JNICALL Java_Model_CMvTransferStreamModel_setOutputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	return link_set(env, id, "Transfer", "output", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvTransferStreamModel_getContentToProcess(JNIEnv* env, jclass c, jobject id)
{
	lock();
	Obj* s = stream_of(env, id, "Transfer");
	int ord = s ? (int)prop_long(s, "contentToProcess", 0) : 0;
	unlock();
	return enum_at(env, NODE_CONTENT, ord);
}

JNIEXPORT jobject JNICALL Java_Model_CMvTransferStreamModel_setContentToProcess(JNIEnv* env, jclass c, jobject id, jobject content)
{
	jobject hr;
	lock();
	Obj* s = stream_of(env, id, "Transfer");
	if (!s)
		hr = hr_bad_id(env, id);
	else if (!content)
		hr = hr_err(env, E_INVALID, "Null content");
	else
	{
		prop_set_long(s, "contentToProcess", enum_ordinal(env, content));
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTransferStreamModel_isCardToHostDirection(JNIEnv* env, jclass c, jobject id)
{
	lock();
	Obj* s = stream_of(env, id, "Transfer");
	jboolean r = (s && prop_long(s, "cardToHostDirection", 0)) ? JNI_TRUE : JNI_FALSE;
	unlock();
	return r;
}

/* ---------- CMvDeInterlacerStreamModel ---------- */

JNIEXPORT jobject JNICALL Java_Model_CMvDeInterlacerStreamModel_getDeInterlacerStreamSettings(JNIEnv* env, jclass c, jobject id, jobject out)
{
	Obj* s;
	lock();
	jobject hr = settings_get(env, id, "DeInterlacer", out, &s);
	if (s && out)
	{
		id_field_set(env, out, "m_oDeInterlacerParameters", "m_inputNode", prop_long(s, "input", 0));
		id_field_set(env, out, "m_oDeInterlacerParameters", "m_outputNode", prop_long(s, "output", 0));
	}
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvDeInterlacerStreamModel_setDeInterlacerStreamSettings(JNIEnv* env, jclass c, jobject id, jobject in)
{
	return settings_set(env, id, "DeInterlacer", in);
}

JNIEXPORT jobject JNICALL Java_Model_CMvDeInterlacerStreamModel_getInputNode(JNIEnv* env, jclass c, jobject id, jobject out)
{
	return link_get(env, id, "DeInterlacer", "input", out);
}

JNIEXPORT jobject JNICALL Java_Model_CMvDeInterlacerStreamModel_setInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	return link_set(env, id, "DeInterlacer", "input", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvDeInterlacerStreamModel_getOutputNode(JNIEnv* env, jclass c, jobject id, jobject out)
{
	return link_get(env, id, "DeInterlacer", "output", out);
}

JNIEXPORT jobject JNICALL Java_Model_CMvDeInterlacerStreamModel_setOutputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	return link_set(env, id, "DeInterlacer", "output", node);
}

/* ---------- CMvTransformStreamModel ---------- */

JNIEXPORT jobject JNICALL Java_Model_CMvTransformStreamModel_getTransformStreamSettings(JNIEnv* env, jclass c, jobject id, jobject out)
{
	Obj* s;
	lock();
	jobject hr = settings_get(env, id, "Transform", out, &s);
	if (s && out)
	{
		id_field_set(env, out, "m_transformParameters", "m_inputNodeID", prop_long(s, "input", 0));
		id_field_set(env, out, "m_transformParameters", "m_outputNodeID", prop_long(s, "output", 0));
	}
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvTransformStreamModel_setTransformStreamSettings(JNIEnv* env, jclass c, jobject id, jobject in)
{
	return settings_set(env, id, "Transform", in);
}

JNIEXPORT jobject JNICALL Java_Model_CMvTransformStreamModel_getInputNode(JNIEnv* env, jclass c, jobject id, jobject out)
{
	return link_get(env, id, "Transform", "input", out);
}

JNIEXPORT jobject JNICALL Java_Model_CMvTransformStreamModel_setInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	return link_set(env, id, "Transform", "input", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvTransformStreamModel_getOutputNode(JNIEnv* env, jclass c, jobject id, jobject out)
{
	return link_get(env, id, "Transform", "output", out);
}

JNIEXPORT jobject JNICALL Java_Model_CMvTransformStreamModel_setOutputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	return link_set(env, id, "Transform", "output", node);
}

/* ---------- CMvMixerStreamModel ---------- */

JNIEXPORT jobject JNICALL Java_Model_CMvMixerStreamModel_getMixerStreamSettings(JNIEnv* env, jclass c, jobject id, jobject out)
{
	Obj* s;
	lock();
	jobject hr = settings_get(env, id, "Mixer", out, &s);
	if (s && out)
	{
		id_field_set(env, out, NULL, "m_oBackgroundNodeID", prop_long(s, "backgroundNode", 0));
		id_field_set(env, out, NULL, "m_oOutputNodeID", prop_long(s, "output", 0));
	}
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvMixerStreamModel_setMixerStreamSettings(JNIEnv* env, jclass c, jobject id, jobject in)
{
	return settings_set(env, id, "Mixer", in);
}

JNIEXPORT jobject JNICALL Java_Model_CMvMixerStreamModel_getInputNodes(JNIEnv* env, jclass c, jobject id, jobject list)
{
	jobject hr;
	char key[32];
	lock();
	Obj* s = stream_of(env, id, "Mixer");
	if (!s)
		hr = hr_bad_id(env, id);
	else if (!list)
		hr = hr_err(env, E_INVALID, "Null list");
	else
	{
		int n = (int)prop_long(s, "inputNodes", 0);
		for (int i = 0; i < n; i++)
		{
			snprintf(key, sizeof key, "inputNodes%d", i);
			list_add_id(env, list, prop_long(s, key, 0));
		}
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

/* Fills dst with layer i's stored settings, or with the defaults. */
static void layer_get(JNIEnv* env, Obj* s, int i, jobject dst)
{
	char key[32];
	snprintf(key, sizeof key, "layer%d", i);
	if (!prop_get_obj(env, s, key, dst))
	{
		jobject def = new_obj(env, "Model/SDK/CMvMixerStreamNodeSettings");
		copy_fields(env, def, dst);
		drop(env, def);
	}
}

/* One element per input node, so the two lists keep the same length. */
JNIEXPORT jobject JNICALL Java_Model_CMvMixerStreamModel_getInputNodesSettings(JNIEnv* env, jclass c, jobject id, jobject list)
{
	jobject hr;
	lock();
	Obj* s = stream_of(env, id, "Mixer");
	if (!s)
		hr = hr_bad_id(env, id);
	else if (!list)
		hr = hr_err(env, E_INVALID, "Null list");
	else
	{
		int n = (int)prop_long(s, "inputNodes", 0);
		for (int i = 0; i < n; i++)
		{
			jobject e = new_obj(env, "Model/SDK/CMvMixerStreamNodeSettings");
			if (e)
			{
				layer_get(env, s, i, e);
				list_add(env, list, e);
			}
			drop(env, e);
		}
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvMixerStreamModel_getOneInputNodeSettings(JNIEnv* env, jclass c, jobject id, jint layer, jobject out)
{
	jobject hr;
	lock();
	Obj* s = stream_of(env, id, "Mixer");
	if (!s)
		hr = hr_bad_id(env, id);
	else if (!out)
		hr = hr_err(env, E_INVALID, "Null settings");
	else if (layer < 0 || layer >= prop_long(s, "inputNodes", 0))
		hr = hr_err(env, E_INVALID, "No layer %d", (int)layer);
	else
	{
		layer_get(env, s, layer, out);
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

/* Layers past the new count lose their settings. */
JNIEXPORT jobject JNICALL Java_Model_CMvMixerStreamModel_setInputNodes(JNIEnv* env, jclass c, jobject id, jobject list)
{
	jobject hr = NULL;
	jlong v[MIX_MAX];
	char key[32];
	int n = 0;
	lock();
	Obj* s = stream_of(env, id, "Mixer");
	if (!s)
		hr = hr_bad_id(env, id);
	else if (!list)
		hr = hr_err(env, E_INVALID, "Null list");
	else if ((n = list_size(env, list)) > MIX_MAX)
		hr = hr_err(env, E_INVALID, "More than %d inputs", MIX_MAX);
	for (int i = 0; !hr && i < n; i++)
	{
		jobject e = list_get(env, list, i);
		v[i] = id_get(env, e);
		drop(env, e);
		if (!node_ok(v[i]))
			hr = bad_node(env, v[i]);
	}
	if (!hr)
	{
		prop_set_long(s, "inputNodes", n);
		for (int i = 0; i < MIX_MAX; i++)
		{
			snprintf(key, sizeof key, "inputNodes%d", i);
			if (i < n)
				prop_set_long(s, key, v[i]);
			else if (prop_long(s, key, 0))
				prop_set_long(s, key, 0);
			if (i >= n)
			{
				snprintf(key, sizeof key, "layer%d", i);
				prop_set_obj(env, s, key, NULL);
			}
		}
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvMixerStreamModel_setInputNodesSettings(JNIEnv* env, jclass c, jobject id, jobject list)
{
	jobject hr;
	char key[32];
	lock();
	Obj* s = stream_of(env, id, "Mixer");
	if (!s)
		hr = hr_bad_id(env, id);
	else if (!list)
		hr = hr_err(env, E_INVALID, "Null list");
	else
	{
		int n = list_size(env, list);
		for (int i = 0; i < n && i < MIX_MAX; i++)
		{
			jobject e = list_get(env, list, i);
			snprintf(key, sizeof key, "layer%d", i);
			prop_set_obj(env, s, key, e);
			drop(env, e);
		}
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvMixerStreamModel_setOneInputNodeSettings(JNIEnv* env, jclass c, jobject id, jint layer, jobject in)
{
	jobject hr;
	char key[32];
	lock();
	Obj* s = stream_of(env, id, "Mixer");
	if (!s)
		hr = hr_bad_id(env, id);
	else if (!in)
		hr = hr_err(env, E_INVALID, "Null settings");
	else if (layer < 0 || layer >= prop_long(s, "inputNodes", 0))
		hr = hr_err(env, E_INVALID, "No layer %d", (int)layer);
	else
	{
		snprintf(key, sizeof key, "layer%d", (int)layer);
		prop_set_obj(env, s, key, in);
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvMixerStreamModel_getOutputNode(JNIEnv* env, jclass c, jobject id, jobject out)
{
	return link_get(env, id, "Mixer", "output", out);
}

JNIEXPORT jobject JNICALL Java_Model_CMvMixerStreamModel_setOutputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	return link_set(env, id, "Mixer", "output", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvMixerStreamModel_getBackgroundNode(JNIEnv* env, jclass c, jobject id, jobject out)
{
	return link_get(env, id, "Mixer", "backgroundNode", out);
}

JNIEXPORT jobject JNICALL Java_Model_CMvMixerStreamModel_setBackgroundNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	return link_set(env, id, "Mixer", "backgroundNode", node);
}

/* ---------- CMvCGStreamModel: the image library and the stream ---------- */

static const char* const g_builtin[] = { "Color bars", "Black", "Grey ramp", "Grid" };
#define N_BUILTIN ((int)(sizeof g_builtin / sizeof g_builtin[0]))
#define N_USER 64

static struct { char name[256]; char path[1024]; } g_user[N_USER];
static int g_nuser;

/* Index of the item of that name, -1 if none. Caller holds the lock. */
static int library_find(const char* name)
{
	for (int i = 0; i < N_BUILTIN; i++)
		if (!strcmp(g_builtin[i], name))
			return i;
	for (int i = 0; i < g_nuser; i++)
		if (!strcmp(g_user[i].name, name))
			return N_BUILTIN + i;
	return -1;
}

JNIEXPORT jobject JNICALL Java_Model_CMvCGStreamModel_GetLibraryItem(JNIEnv* env, jclass c, jint index)
{
	char name[256];
	jboolean user = JNI_FALSE;
	int found = 1;
	lock();
	if (index >= 0 && index < N_BUILTIN)
		snprintf(name, sizeof name, "%s", g_builtin[index]);
	else if (index >= N_BUILTIN && index < N_BUILTIN + g_nuser)
	{
		snprintf(name, sizeof name, "%s", g_user[index - N_BUILTIN].name);
		user = JNI_TRUE;
	}
	else
		found = 0;
	unlock();
	if (!found)
		return NULL;
	jclass k = (*env)->FindClass(env, "Util/CMvLibraryItemInfo");
	jmethodID m = k ? (*env)->GetMethodID(env, k, "<init>", "(Ljava/lang/String;Z)V") : NULL;
	jstring s = str_new(env, name);
	jobject r = m ? (*env)->NewObject(env, k, m, s, user) : NULL;
	if ((*env)->ExceptionCheck(env))
	{
		(*env)->ExceptionClear(env);
		r = NULL;
	}
	drop(env, s);
	drop(env, k);
	return r;
}

/* Declared (name, filename, description); the callers pass (file path, name, name). */
JNIEXPORT jobject JNICALL Java_Model_CMvCGStreamModel_AddImageToLibrary(JNIEnv* env, jclass c, jstring path, jstring name, jstring desc)
{
	char n[256], p[1024];
	jobject hr;
	str_get(env, name, n, sizeof n);
	str_get(env, path, p, sizeof p);
	lock();
	if (!n[0])
		hr = hr_err(env, E_INVALID, "No image name");
	else if (library_find(n) >= 0)
		hr = hr_err(env, E_INVALID, "Image \"%s\" is already in the library", n);
	else if (g_nuser >= N_USER)
		hr = hr_err(env, E_FAIL_HR, "Image library is full");
	else
	{
		snprintf(g_user[g_nuser].name, sizeof g_user[0].name, "%s", n);
		snprintf(g_user[g_nuser].path, sizeof g_user[0].path, "%s", p);
		g_nuser++;
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

/* Only images the user added can be removed. */
JNIEXPORT void JNICALL Java_Model_CMvCGStreamModel_RemoveImageFromLibrary(JNIEnv* env, jclass c, jstring name)
{
	char n[256];
	str_get(env, name, n, sizeof n);
	lock();
	int i = library_find(n) - N_BUILTIN;
	if (i >= 0)
	{
		memmove(&g_user[i], &g_user[i + 1], (g_nuser - i - 1) * sizeof g_user[0]);
		g_nuser--;
	}
	unlock();
}

JNIEXPORT jobject JNICALL Java_Model_CMvCGStreamModel_ChangeSettings(JNIEnv* env, jclass c, jobject id, jobject in)
{
	return settings_set(env, id, "CG", in);
}

JNIEXPORT jobject JNICALL Java_Model_CMvCGStreamModel_setOutputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	return link_set(env, id, "CG", "output", node);
}

/* ---------- CMvLiveWindowModel ---------- */

/* Keeps a value of a live window. */
static jobject lw_set(JNIEnv* env, jobject id, const char* key, jlong v, const char* key2, jlong v2)
{
	jobject hr;
	lock();
	Obj* s = stream_of(env, id, "LiveWindow");
	if (!s)
		hr = hr_bad_id(env, id);
	else
	{
		prop_set_long(s, key, v);
		if (key2)
			prop_set_long(s, key2, v2);
		hr = hr_ok(env);
	}
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvLiveWindowModel_getProcessedContentType(JNIEnv* env, jclass c, jobject id)
{
	lock();
	Obj* s = stream_of(env, id, "LiveWindow");
	int ord = s ? (int)prop_long(s, "processedContentType", 0) : 0;
	unlock();
	return enum_at(env, NODE_CONTENT, ord);
}

JNIEXPORT jobject JNICALL Java_Model_CMvLiveWindowModel_setProcessedContentType(JNIEnv* env, jclass c, jobject id, jobject content)
{
	if (!content && stream_of(env, id, "LiveWindow"))
		return hr_err(env, E_INVALID, "Null content");
	return lw_set(env, id, "processedContentType", enum_ordinal(env, content), NULL, 0);
}

JNIEXPORT jobject JNICALL Java_Model_CMvLiveWindowModel_setInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	return link_set(env, id, "LiveWindow", "input", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvLiveWindowModel_getInputNode(JNIEnv* env, jclass c, jobject id, jobject out)
{
	return link_get(env, id, "LiveWindow", "input", out);
}

/* Declared (x, y, width, height); the callers pass left, top, right, bottom. */
JNIEXPORT jobject JNICALL Java_Model_CMvLiveWindowModel_resizeLiveWindow(JNIEnv* env, jclass c, jobject id, jint left, jint top, jint right, jint bottom)
{
	lock();
	jobject hr = lw_set(env, id, "left", left, "top", top);
	Obj* s = stream_of(env, id, "LiveWindow");
	if (s)
	{
		prop_set_long(s, "right", right);
		prop_set_long(s, "bottom", bottom);
	}
	unlock();
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvLiveWindowModel_freezeLiveWindow(JNIEnv* env, jclass c, jobject id, jboolean b)
{
	return lw_set(env, id, "freeze", b, NULL, 0);
}

JNIEXPORT jobject JNICALL Java_Model_CMvLiveWindowModel_disableLiveWindow(JNIEnv* env, jclass c, jobject id)
{
	return lw_set(env, id, "disabled", 1, NULL, 0);
}

JNIEXPORT jobject JNICALL Java_Model_CMvLiveWindowModel_showVuMeter(JNIEnv* env, jclass c, jobject id, jboolean b)
{
	return lw_set(env, id, "vuMeter", b, NULL, 0);
}

JNIEXPORT jobject JNICALL Java_Model_CMvLiveWindowModel_showVideo(JNIEnv* env, jclass c, jobject id, jboolean b)
{
	return lw_set(env, id, "video", b, NULL, 0);
}

JNIEXPORT jobject JNICALL Java_Model_CMvLiveWindowModel_showTimecode(JNIEnv* env, jclass c, jobject id, jboolean b)
{
	return lw_set(env, id, "timecode", b, NULL, 0);
}

JNIEXPORT jobject JNICALL Java_Model_CMvLiveWindowModel_showWavForm(JNIEnv* env, jclass c, jobject id, jboolean b)
{
	return lw_set(env, id, "wavForm", b, NULL, 0);
}

JNIEXPORT jobject JNICALL Java_Model_CMvLiveWindowModel_showAlpha(JNIEnv* env, jclass c, jobject id, jboolean b)
{
	return lw_set(env, id, "alpha", b, NULL, 0);
}

JNIEXPORT jobject JNICALL Java_Model_CMvLiveWindowModel_showVanc(JNIEnv* env, jclass c, jobject id, jboolean b)
{
	return lw_set(env, id, "vanc", b, NULL, 0);
}

/* The callers send 0 or a power of two; a negative factor is refused. */
JNIEXPORT jobject JNICALL Java_Model_CMvLiveWindowModel_setScaleFactor(JNIEnv* env, jclass c, jobject id, jint scale)
{
	if (scale < 0 && stream_of(env, id, "LiveWindow"))
		return hr_err(env, E_INVALID, "Invalid scale factor %d", (int)scale);
	return lw_set(env, id, "scaleFactor", scale, NULL, 0);
}

JNIEXPORT jobject JNICALL Java_Model_CMvLiveWindowModel_setScaleOffset(JNIEnv* env, jclass c, jobject id, jint x, jint y)
{
	return lw_set(env, id, "scaleOffsetX", x, "scaleOffsetY", y);
}

/* -1, -1 when the pointer left the window. */
JNIEXPORT jobject JNICALL Java_Model_CMvLiveWindowModel_setCursorPosition(JNIEnv* env, jclass c, jobject id, jint x, jint y)
{
	return lw_set(env, id, "cursorX", x, "cursorY", y);
}

/* For the tests (Application.CMvStreamTestBase), which have no getter for some of what a stream
   keeps: a number, e.g. a live window's "freeze" (-1 when unknown), and a copy of the settings. */
JNIEXPORT jlong JNICALL Java_Application_CMvStreamTestBase_standInValue(JNIEnv* env, jclass c, jobject id, jstring key)
{
	char k[64];
	lock();
	Obj* s = stream_of(env, id, NULL);
	jlong v = s ? prop_long(s, str_get(env, key, k, sizeof k), -1) : -1;
	unlock();
	return v;
}

JNIEXPORT jobject JNICALL Java_Application_CMvStreamTestBase_standInSettings(JNIEnv* env, jclass c, jobject id)
{
	lock();
	Obj* s = stream_of(env, id, NULL);
	jobject o = s ? clone_obj(env, prop_obj(s, "settings")) : NULL;
	unlock();
	return o;
}
