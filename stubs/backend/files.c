/*
 * Stand-in for the card's library mvTopologyBackEnd (a device that is not here).
 * files.c: reader, writer, encoder, decoder, muxer, demuxer, echo, compressed writer and RTP
 * streams, codec option sets and file information. No media is read or written and nothing
 * goes on the network: streams keep what they are given, readers and writers only count
 * frames against the clock and report them to the main controller.
 *
 * Props of a K_STREAM kept here, besides core.h's obj "settings" and links "input"/"output":
 * - Writer: "videoCodecSettingsInterface", "audioCodecSettingsInterface" (K_CODECSET ids),
 *   "prepared", "recording", "frames", "t0" (ms), "fps" (frames per 1000 s), "fileSwitching".
 * - Reader: "state" (RS_*), "pos" (frame at "t0"), "t0", "dur" (frames), "fps", "prepared".
 * - Encoder: "codecSettings"; Encoder, Decoder, Echo: "prepared", "running".
 * - Muxer: "videoInputNode", "audioInputNode", "vancInputNode", "videoCodecSettings",
 *   "audioCodecSettings". CompressedWriter: "videoInputNode", "audioInputNode",
 *   "deleteFileOnPlay".
 * - RTPReceiver: "running", obj "network", str "nic", "sdp", "sap", "sapTimeout".
 *   RTPSender: str "sdp" (the SDP applied since the last settings, empty when none).
 * K_CODECSET (parent = card): sub = the Util.CMvCodecInfo subclass name without
 * "CMvCodecInfo"; obj "options" (absent for codecs without options).
 */
#include "core.h"

#include <stdio.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>
#include <time.h>

/* Reader states (getReaderState). The transport seeks by itself only in states 0 and 2 and
   lets its slider seek in any other state, so a paused reader reports 3. */
enum { RS_STOPPED = 0, RS_PLAYING = 1, RS_CUED = 2, RS_PAUSED = 3 };

#define MAX_STREAMS 512

/* Writers offered by getWriterGUIDList, with their file patterns. */
static const char* const g_writers[][2] =
{
	{ "{6D6F7600-0000-4000-8000-000000000001}", "*.mov,*.mp4" },
	{ "{6D786600-0000-4000-8000-000000000002}", "*.mxf" },
	{ "{61766900-0000-4000-8000-000000000003}", "*.avi" },
};
#define N_WRITERS ((int)(sizeof g_writers / sizeof g_writers[0]))

/* ---------- helpers ---------- */

static Obj* stream_of(JNIEnv* env, jobject id, const char* sub)
{
	Obj* o = obj_of(env, id);
	return (o && o->kind == K_STREAM && !strcmp(o->sub, sub)) ? o : NULL;
}

static Obj* topology_of(JNIEnv* env, jobject id)
{
	Obj* o = obj_of(env, id);
	return (o && o->kind == K_TOPOLOGY) ? o : NULL;
}

/* New stream under the topology, named and keeping the settings; the id goes to out. */
static jobject stream_new(JNIEnv* env, jobject topo, const char* sub, jobject settings, jobject out, Obj** res)
{
	char name[256];
	Obj* t = topology_of(env, topo);
	*res = NULL;
	if (!t)
		return hr_bad_id(env, topo);
	if (!settings || !out)
		return hr_err(env, E_INVALID, "Missing settings or id for the new %s stream", sub);
	Obj* o = obj_new(K_STREAM, sub, t->id, fld_str(env, settings, "m_strName", name, sizeof name));
	if (!o)
		return hr_err(env, E_FAIL_HR, "Out of memory");
	prop_set_obj(env, o, "settings", settings);
	id_set(env, out, o->id);
	*res = o;
	return hr_ok(env);
}

static jlong id_field(JNIEnv* env, jobject o, const char* field)
{
	jobject id = o ? fld_obj(env, o, field) : NULL;
	jlong v = id_get(env, id);
	if (id)
		(*env)->DeleteLocalRef(env, id);
	return v;
}

/* Puts the stream's link into a CMvID field of a settings object (left null when unlinked). */
static void id_to_field(JNIEnv* env, jobject o, const char* field, jlong v)
{
	jobject cur = fld_obj(env, o, field);
	if (v || cur)
	{
		jobject id = id_new(env, v);
		fld_set_obj(env, o, field, id);
		if (id)
			(*env)->DeleteLocalRef(env, id);
	}
	if (cur)
		(*env)->DeleteLocalRef(env, cur);
}

static jobject link_get(JNIEnv* env, jobject sid, const char* sub, const char* key, jobject out)
{
	Obj* o = stream_of(env, sid, sub);
	if (!o)
		return hr_bad_id(env, sid);
	if (!out)
		return hr_err(env, E_INVALID, "No id to fill");
	id_set(env, out, prop_long(o, key, 0));
	return hr_ok(env);
}

/* A null or zero node id unlinks. */
static jobject link_set(JNIEnv* env, jobject sid, const char* sub, const char* key, jobject node)
{
	Obj* o = stream_of(env, sid, sub);
	if (!o)
		return hr_bad_id(env, sid);
	jlong n = id_get(env, node);
	if (n && !obj_find(n))
		return hr_bad_id(env, node);
	prop_set_long(o, key, n);
	return hr_ok(env);
}

static jobject settings_get(JNIEnv* env, jobject sid, const char* sub, jobject dst, Obj** res)
{
	Obj* o = stream_of(env, sid, sub);
	*res = o;
	if (!o)
		return hr_bad_id(env, sid);
	if (!dst)
		return hr_err(env, E_INVALID, "No settings object to fill");
	prop_get_obj(env, o, "settings", dst);
	return hr_ok(env);
}

static jobject settings_set(JNIEnv* env, jobject sid, const char* sub, jobject src, Obj** res)
{
	Obj* o = stream_of(env, sid, sub);
	*res = o;
	if (!o)
		return hr_bad_id(env, sid);
	if (!src)
		return hr_err(env, E_INVALID, "No settings given");
	prop_set_obj(env, o, "settings", src);
	return hr_ok(env);
}

static jobject flag_set(JNIEnv* env, jobject sid, const char* sub, const char* key, jlong v)
{
	Obj* o = stream_of(env, sid, sub);
	if (!o)
		return hr_bad_id(env, sid);
	prop_set_long(o, key, v);
	return hr_ok(env);
}

static jboolean flag_get(JNIEnv* env, jobject sid, const char* sub, const char* key)
{
	Obj* o = stream_of(env, sid, sub);
	return (o && prop_long(o, key, 0)) ? JNI_TRUE : JNI_FALSE;
}

static jboolean list_streams(JNIEnv* env, jobject topo, const char* sub, jobject list)
{
	jlong ids[MAX_STREAMS];
	Obj* t = topology_of(env, topo);
	if (!t || !list)
		return JNI_FALSE;
	int n = obj_list(K_STREAM, sub, t->id, ids, MAX_STREAMS);
	for (int i = 0; i < n; i++)
		list_add_id(env, list, ids[i]);
	return JNI_TRUE;
}

static jobject str_arg(JNIEnv* env, jstring s, char* buf, int size, const char* what)
{
	if (!s)
		return hr_err(env, E_INVALID, "No %s given", what);
	str_get(env, s, buf, size);
	return NULL;
}

/* Frames per 1000 seconds for a CMvResolution's frame rate (29.97 when unknown). */
static jlong mfps_of(JNIEnv* env, jobject res)
{
	static const jlong rates[] = { 29970, 24000, 23976, 25000, 30000, 29970, 50000, 60000, 59940 };
	jobject e = res ? fld_obj(env, res, "m_eFrameRate") : NULL;
	int i = enum_ordinal(env, e);
	if (e)
		(*env)->DeleteLocalRef(env, e);
	return (i >= 1 && i <= 8) ? rates[i] : rates[0];
}

static jlong frames_since(Obj* o, jlong t0)
{
	return (now_ms() - t0) * prop_long(o, "fps", 29970) / 1000000;
}

/* The writer whose patterns hold the file's extension, else the first. */
static const char* writer_of_file(const char* path)
{
	const char* dot = strrchr(path, '.');
	size_t n = dot ? strlen(dot) : 0;
	for (int i = 0; dot && i < N_WRITERS; i++)
		for (const char* q = g_writers[i][1]; q; q = strchr(q, ','))
		{
			if (*q == ',')
				q++;
			if (!strncasecmp(q + 1, dot, n) && (q[1 + n] == 0 || q[1 + n] == ','))
				return g_writers[i][0];
		}
	return g_writers[0][0];
}

/* ---------- transport: readers and writers advance with time ---------- */

static int g_ticking;

static jlong reader_pos(Obj* o)
{
	jlong pos = prop_long(o, "pos", 0), dur = prop_long(o, "dur", 1);
	if (prop_long(o, "state", RS_STOPPED) == RS_PLAYING)
		pos += frames_since(o, prop_long(o, "t0", 0));
	return pos > dur - 1 ? dur - 1 : pos;
}

static jlong writer_frames(Obj* o)
{
	jlong n = prop_long(o, "frames", 0);
	if (prop_long(o, "recording", 0))
		n += frames_since(o, prop_long(o, "t0", 0));
	return n;
}

/* Every 100 ms: report playing readers and recording writers; ends when none is left. */
static void tick(JNIEnv* env, void* arg)
{
	(void)arg;
	for (;;)
	{
		struct timespec t = { 0, 100000000L };
		jlong readers[MAX_STREAMS], writers[MAX_STREAMS];
		jlong ids[2 * MAX_STREAMS], frames[2 * MAX_STREAMS];
		int is_writer[2 * MAX_STREAMS], n = 0;
		nanosleep(&t, NULL);
		lock();
		int nr = obj_list(K_STREAM, "Reader", 0, readers, MAX_STREAMS);
		int nw = obj_list(K_STREAM, "Writer", 0, writers, MAX_STREAMS);
		for (int i = 0; i < nr; i++)
		{
			Obj* o = obj_find(readers[i]);
			if (!o || prop_long(o, "state", RS_STOPPED) != RS_PLAYING)
				continue;
			jlong p = reader_pos(o);
			if (p >= prop_long(o, "dur", 1) - 1)
			{
				/* End of the clip: hold the last frame. */
				prop_set_long(o, "pos", p);
				prop_set_long(o, "state", RS_PAUSED);
			}
			ids[n] = o->id;
			frames[n] = p;
			is_writer[n++] = 0;
		}
		for (int i = 0; i < nw; i++)
		{
			Obj* o = obj_find(writers[i]);
			if (!o || !prop_long(o, "recording", 0))
				continue;
			ids[n] = o->id;
			frames[n] = writer_frames(o);
			is_writer[n++] = 1;
		}
		if (!n)
			g_ticking = 0;
		unlock();
		if (!n)
			return;
		for (int i = 0; i < n; i++)
		{
			if ((*env)->PushLocalFrame(env, 8) < 0)
			{
				(*env)->ExceptionClear(env);
				continue;
			}
			main_call(env, is_writer[i] ? "WriterTransportCallback" : "ReaderTransportCallback",
				"(LUtil/CMvID;J)V", id_new(env, ids[i]), frames[i]);
			(*env)->PopLocalFrame(env, NULL);
		}
	}
}

static void tick_start(void)
{
	lock();
	if (!g_ticking)
	{
		g_ticking = 1;
		later(0, tick, NULL);
	}
	unlock();
}

/* Clip length and frame rate from the reader settings (video first, else the first audio). */
static void reader_update(JNIEnv* env, Obj* o)
{
	jobject s = prop_obj(o, "settings");
	jobject vi = s ? fld_obj(env, s, "m_oVideoInfo") : NULL;
	jobject res = vi ? fld_obj(env, vi, "m_oResolution") : NULL;
	jlong dur = vi ? fld_long(env, vi, "m_lDuration") : 0;
	if (dur <= 0 && s)
	{
		jobject l = fld_obj(env, s, "m_oAudioInfo");
		jobject a = list_size(env, l) > 0 ? list_get(env, l, 0) : NULL;
		if (a)
		{
			dur = fld_long(env, a, "m_lDuration");
			(*env)->DeleteLocalRef(env, a);
		}
		if (l)
			(*env)->DeleteLocalRef(env, l);
	}
	jlong fps = mfps_of(env, res);
	if (res)
		(*env)->DeleteLocalRef(env, res);
	if (vi)
		(*env)->DeleteLocalRef(env, vi);
	lock();
	jlong pos = reader_pos(o);
	prop_set_long(o, "dur", dur < 1 ? 1 : dur);
	prop_set_long(o, "fps", fps);
	if (prop_long(o, "state", RS_STOPPED) == RS_PLAYING)
		prop_set_long(o, "t0", now_ms());
	prop_set_long(o, "pos", pos > prop_long(o, "dur", 1) - 1 ? prop_long(o, "dur", 1) - 1 : pos);
	unlock();
}

/* ---------- codec option sets ---------- */

/* codec: the CMvCodecInfo subclass name without "CMvCodecInfo". */
static jobject codec_fill(JNIEnv* env, jobject options, jobject io, const char* codec)
{
	if (!io)
		return hr_err(env, E_INVALID, "No id for the %s codec settings", codec);
	Obj* c = obj_new(K_CODECSET, codec, card_id(), codec);
	if (!c)
		return hr_err(env, E_FAIL_HR, "Out of memory");
	if (options)
		prop_set_obj(env, c, "options", options);
	id_set(env, io, c->id);
	return hr_ok(env);
}

static jobject codec_get(JNIEnv* env, jobject id, jobject out)
{
	Obj* c = obj_of(env, id);
	if (!c || c->kind != K_CODECSET)
		return hr_bad_id(env, id);
	jobject s = prop_obj(c, "options");
	int fits = 0;
	if (s && out)
	{
		jclass k = (*env)->GetObjectClass(env, out);
		fits = (*env)->IsInstanceOf(env, s, k);
		(*env)->DeleteLocalRef(env, k);
	}
	if (!fits)
		return hr_err(env, E_INVALID, "Codec settings %lld (%s) hold no options of this kind", (long long)c->id, c->sub);
	prop_get_obj(env, c, "options", out);
	return hr_ok(env);
}

static int codec_is(JNIEnv* env, jobject codec, const char* method)
{
	jclass k = (*env)->GetObjectClass(env, codec);
	jmethodID m = (*env)->GetMethodID(env, k, method, "()Z");
	int r = m ? (*env)->CallBooleanMethod(env, codec, m) : 0;
	(*env)->ExceptionClear(env);
	(*env)->DeleteLocalRef(env, k);
	return r;
}

/* The GetCodecList object of the codec a settings id was filled for. With fallback, the first
   compressed video codec when the id says nothing; otherwise NULL. */
static jobject codec_info(JNIEnv* env, jlong setid, int fallback)
{
	Obj* c = obj_find(setid);
	int n = codec_count();
	if (c && c->kind == K_CODECSET)
	{
		char cls[64];
		snprintf(cls, sizeof cls, "Util/CMvCodecInfo%s", c->sub);
		jclass k = (*env)->FindClass(env, cls);
		if (!k)
			(*env)->ExceptionClear(env);
		for (int i = 0; k && i < n; i++)
			if (codec_at(i) && (*env)->IsInstanceOf(env, codec_at(i), k))
			{
				(*env)->DeleteLocalRef(env, k);
				return codec_at(i);
			}
		if (k)
			(*env)->DeleteLocalRef(env, k);
	}
	if (!fallback)
		return NULL;
	for (int i = 0; i < n; i++)
		if (codec_at(i) && codec_is(env, codec_at(i), "isVideoCodec") && !codec_is(env, codec_at(i), "isUncompressed"))
			return codec_at(i);
	return n > 0 ? codec_at(0) : NULL;
}

/* ---------- CMvTopologyModel: creation and lists ---------- */

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateReaderStream(JNIEnv* env, jclass c,
	jobject topo, jobject settings, jobject out)
{
	Obj* o;
	jobject hr = stream_new(env, topo, "Reader", settings, out, &o);
	(void)c;
	if (o)
	{
		prop_set_long(o, "output", id_field(env, settings, "m_oOutputNodeID"));
		prop_set_long(o, "state", RS_STOPPED);
		reader_update(env, o);
	}
	return hr;
}

/* Called as (topology, settings, video codec settings, audio codec settings, out); the input
   node is the settings' m_oInputNodeID. */
JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateWriterStream(JNIEnv* env, jclass c,
	jobject topo, jobject settings, jobject video, jobject audio, jobject out)
{
	Obj* o;
	jobject hr = stream_new(env, topo, "Writer", settings, out, &o);
	(void)c;
	if (o)
	{
		prop_set_long(o, "input", id_field(env, settings, "m_oInputNodeID"));
		prop_set_long(o, "videoCodecSettingsInterface", id_get(env, video));
		prop_set_long(o, "audioCodecSettingsInterface", id_get(env, audio));
	}
	return hr;
}

/* Called as (topology, settings, codec settings, input node, output node, out). */
JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateEncoderStream(JNIEnv* env, jclass c,
	jobject topo, jobject settings, jobject codec, jobject input, jobject output, jobject out)
{
	Obj* o;
	jobject hr = stream_new(env, topo, "Encoder", settings, out, &o);
	(void)c;
	if (o)
	{
		prop_set_long(o, "codecSettings", id_get(env, codec));
		prop_set_long(o, "input", id_get(env, input));
		prop_set_long(o, "output", id_get(env, output));
	}
	return hr;
}

/* Called as (topology, settings, input node, output node, out). */
JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateDecoderStream(JNIEnv* env, jclass c,
	jobject topo, jobject settings, jobject input, jobject output, jobject out)
{
	Obj* o;
	jobject hr = stream_new(env, topo, "Decoder", settings, out, &o);
	(void)c;
	if (o)
	{
		prop_set_long(o, "input", id_get(env, input));
		prop_set_long(o, "output", id_get(env, output));
	}
	return hr;
}

/* Called as (topology, settings, video, audio, vanc, output node, video codec settings,
   audio codec settings, out). */
JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateMuxerStream(JNIEnv* env, jclass c,
	jobject topo, jobject settings, jobject video, jobject audio, jobject vanc, jobject output,
	jobject vcodec, jobject acodec, jobject out)
{
	Obj* o;
	jobject hr = stream_new(env, topo, "Muxer", settings, out, &o);
	(void)c;
	if (o)
	{
		prop_set_long(o, "videoInputNode", id_get(env, video));
		prop_set_long(o, "audioInputNode", id_get(env, audio));
		prop_set_long(o, "vancInputNode", id_get(env, vanc));
		prop_set_long(o, "output", id_get(env, output));
		prop_set_long(o, "videoCodecSettings", id_get(env, vcodec));
		prop_set_long(o, "audioCodecSettings", id_get(env, acodec));
	}
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateDemuxerStream(JNIEnv* env, jclass c,
	jobject topo, jobject settings, jobject out)
{
	Obj* o;
	(void)c;
	return stream_new(env, topo, "Demuxer", settings, out, &o);
}

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateEchoStream(JNIEnv* env, jclass c,
	jobject topo, jobject settings, jobject input, jobject output, jobject out)
{
	Obj* o;
	jobject hr = stream_new(env, topo, "Echo", settings, out, &o);
	(void)c;
	if (o)
	{
		prop_set_long(o, "input", id_get(env, input));
		prop_set_long(o, "output", id_get(env, output));
	}
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateCompressedWriterStream(JNIEnv* env, jclass c,
	jobject topo, jobject settings, jobject out)
{
	Obj* o;
	jobject hr = stream_new(env, topo, "CompressedWriter", settings, out, &o);
	(void)c;
	if (o)
	{
		prop_set_long(o, "videoInputNode", id_field(env, settings, "m_oVideoInputNodeID"));
		prop_set_long(o, "audioInputNode", id_field(env, settings, "m_oAudioInputNodeID"));
	}
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateRTPReceiverStream(JNIEnv* env, jclass c,
	jobject topo, jobject settings, jobject out)
{
	Obj* o;
	jobject hr = stream_new(env, topo, "RTPReceiver", settings, out, &o);
	(void)c;
	if (o)
		prop_set_long(o, "output", id_field(env, settings, "m_oOutputNodeID"));
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_CreateRTPSenderStream(JNIEnv* env, jclass c,
	jobject topo, jobject settings, jobject out)
{
	Obj* o;
	jobject hr = stream_new(env, topo, "RTPSender", settings, out, &o);
	(void)c;
	if (o)
		prop_set_long(o, "input", id_field(env, settings, "m_oInputNodeID"));
	return hr;
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetReaderStreams(JNIEnv* env, jclass c, jobject topo, jobject list)
{
	(void)c;
	return list_streams(env, topo, "Reader", list);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetWriterStreams(JNIEnv* env, jclass c, jobject topo, jobject list)
{
	(void)c;
	return list_streams(env, topo, "Writer", list);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetEncoderStreams(JNIEnv* env, jclass c, jobject topo, jobject list)
{
	(void)c;
	return list_streams(env, topo, "Encoder", list);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetDecoderStreams(JNIEnv* env, jclass c, jobject topo, jobject list)
{
	(void)c;
	return list_streams(env, topo, "Decoder", list);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetMuxerStreams(JNIEnv* env, jclass c, jobject topo, jobject list)
{
	(void)c;
	return list_streams(env, topo, "Muxer", list);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetDemuxerStreams(JNIEnv* env, jclass c, jobject topo, jobject list)
{
	(void)c;
	return list_streams(env, topo, "Demuxer", list);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetEchoStreams(JNIEnv* env, jclass c, jobject topo, jobject list)
{
	(void)c;
	return list_streams(env, topo, "Echo", list);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetCompressedWriterStreams(JNIEnv* env, jclass c, jobject topo, jobject list)
{
	(void)c;
	return list_streams(env, topo, "CompressedWriter", list);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetRTPReceiverStreams(JNIEnv* env, jclass c, jobject topo, jobject list)
{
	(void)c;
	return list_streams(env, topo, "RTPReceiver", list);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvTopologyModel_GetRTPSenderStreams(JNIEnv* env, jclass c, jobject topo, jobject list)
{
	(void)c;
	return list_streams(env, topo, "RTPSender", list);
}

/* ---------- CMvReaderStreamModel ---------- */

JNIEXPORT jobject JNICALL Java_Model_CMvReaderStreamModel_getReaderStreamSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	Obj* o;
	jobject hr = settings_get(env, id, "Reader", s, &o);
	(void)c;
	if (o && s)
		id_to_field(env, s, "m_oOutputNodeID", prop_long(o, "output", 0));
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvReaderStreamModel_setReaderStreamSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	Obj* o;
	jobject hr = settings_set(env, id, "Reader", s, &o);
	(void)c;
	if (o && s)
		reader_update(env, o);
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvReaderStreamModel_setReaderStreamElement(JNIEnv* env, jclass c, jobject id, jobject s)
{
	return Java_Model_CMvReaderStreamModel_setReaderStreamSettings(env, c, id, s);
}

JNIEXPORT jobject JNICALL Java_Model_CMvReaderStreamModel_getOutputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_get(env, id, "Reader", "output", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvReaderStreamModel_setOutputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_set(env, id, "Reader", "output", node);
}

JNIEXPORT jlong JNICALL Java_Model_CMvReaderStreamModel_getReaderPosition(JNIEnv* env, jclass c, jobject id)
{
	Obj* o = stream_of(env, id, "Reader");
	(void)c;
	if (!o)
		return 0;
	lock();
	jlong p = reader_pos(o);
	unlock();
	return p;
}

JNIEXPORT jint JNICALL Java_Model_CMvReaderStreamModel_getReaderState(JNIEnv* env, jclass c, jobject id)
{
	Obj* o = stream_of(env, id, "Reader");
	(void)c;
	return o ? (jint)prop_long(o, "state", RS_STOPPED) : RS_STOPPED;
}

/* At least 1, also for an unknown id: the transport sets its slider maximum to this minus 1. */
JNIEXPORT jlong JNICALL Java_Model_CMvReaderStreamModel_getMaxDuration(JNIEnv* env, jclass c, jobject id)
{
	Obj* o = stream_of(env, id, "Reader");
	(void)c;
	return o ? prop_long(o, "dur", 1) : 1;
}

/* Cues the reader at the given frame. */
JNIEXPORT jobject JNICALL Java_Model_CMvReaderStreamModel_PreparePlay(JNIEnv* env, jclass c, jobject id, jlong pos)
{
	Obj* o = stream_of(env, id, "Reader");
	(void)c;
	if (!o)
		return hr_bad_id(env, id);
	lock();
	jlong dur = prop_long(o, "dur", 1);
	prop_set_long(o, "pos", pos < 0 ? 0 : pos > dur - 1 ? dur - 1 : pos);
	prop_set_long(o, "state", RS_CUED);
	prop_set_long(o, "prepared", 1);
	unlock();
	return hr_ok(env);
}

JNIEXPORT jobject JNICALL Java_Model_CMvReaderStreamModel_WaitForPlayToBeReady(JNIEnv* env, jclass c, jobject id)
{
	Obj* o = stream_of(env, id, "Reader");
	(void)c;
	if (!o)
		return hr_bad_id(env, id);
	if (!prop_long(o, "prepared", 0))
		return hr_err(env, E_FAIL_HR, "Reader stream %s was not prepared", o->name);
	return hr_ok(env);
}

/* Plays from the cued frame at once; the start time is not waited for. */
JNIEXPORT jobject JNICALL Java_Model_CMvReaderStreamModel_PlayAlreadyPrepared(JNIEnv* env, jclass c, jobject id, jlong start)
{
	Obj* o = stream_of(env, id, "Reader");
	(void)c;
	(void)start;
	if (!o)
		return hr_bad_id(env, id);
	lock();
	if (!prop_long(o, "prepared", 0))
	{
		unlock();
		return hr_err(env, E_FAIL_HR, "Reader stream %s was not prepared", o->name);
	}
	prop_set_long(o, "prepared", 0);
	prop_set_long(o, "t0", now_ms());
	prop_set_long(o, "state", RS_PLAYING);
	unlock();
	tick_start();
	return hr_ok(env);
}

/* While playing, a seek close to the played frame (within about a second) is the transport
   echoing a reported position back and is ignored. */
JNIEXPORT jobject JNICALL Java_Model_CMvReaderStreamModel_Seek(JNIEnv* env, jclass c, jobject id, jlong start, jlong end)
{
	Obj* o = stream_of(env, id, "Reader");
	(void)c;
	(void)end;
	if (!o)
		return hr_bad_id(env, id);
	lock();
	jlong dur = prop_long(o, "dur", 1), cur = reader_pos(o);
	if (start < 0)
		start = 0;
	if (start > dur - 1)
		start = dur - 1;
	switch (prop_long(o, "state", RS_STOPPED))
	{
	case RS_PLAYING:
		if ((start > cur ? start - cur : cur - start) > prop_long(o, "fps", 29970) / 1000)
		{
			prop_set_long(o, "pos", start);
			prop_set_long(o, "t0", now_ms());
		}
		break;
	case RS_STOPPED:
		prop_set_long(o, "state", RS_CUED);
		/* fall through */
	default:
		prop_set_long(o, "pos", start);
	}
	unlock();
	return hr_ok(env);
}

JNIEXPORT jobject JNICALL Java_Model_CMvReaderStreamModel_Pause(JNIEnv* env, jclass c, jobject id, jlong t)
{
	Obj* o = stream_of(env, id, "Reader");
	(void)c;
	(void)t;
	if (!o)
		return hr_bad_id(env, id);
	lock();
	prop_set_long(o, "pos", reader_pos(o));
	prop_set_long(o, "state", RS_PAUSED);
	prop_set_long(o, "prepared", 0);
	unlock();
	return hr_ok(env);
}

JNIEXPORT jobject JNICALL Java_Model_CMvReaderStreamModel_Stop(JNIEnv* env, jclass c, jobject id)
{
	Obj* o = stream_of(env, id, "Reader");
	(void)c;
	if (!o)
		return hr_bad_id(env, id);
	lock();
	prop_set_long(o, "pos", 0);
	prop_set_long(o, "state", RS_STOPPED);
	prop_set_long(o, "prepared", 0);
	unlock();
	return hr_ok(env);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvReaderStreamModel_isPlaying(JNIEnv* env, jclass c, jobject id)
{
	Obj* o = stream_of(env, id, "Reader");
	(void)c;
	return (o && prop_long(o, "state", RS_STOPPED) == RS_PLAYING) ? JNI_TRUE : JNI_FALSE;
}

/* ---------- CMvWriterStreamModel and its configuration ---------- */

JNIEXPORT jobject JNICALL Java_Model_CMvWriterStreamModel_getWriterStreamSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	Obj* o;
	jobject hr = settings_get(env, id, "Writer", s, &o);
	(void)c;
	if (o && s)
		id_to_field(env, s, "m_oInputNodeID", prop_long(o, "input", 0));
	return hr;
}

JNIEXPORT jobject JNICALL Java_Model_CMvWriterStreamModel_setWriterStreamSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	Obj* o;
	(void)c;
	return settings_set(env, id, "Writer", s, &o);
}

JNIEXPORT jobject JNICALL Java_Model_CMvWriterStreamModel_getWriterGUIDList(JNIEnv* env, jclass c, jobject list)
{
	(void)c;
	if (!list)
		return hr_err(env, E_INVALID, "No list to fill");
	for (int i = 0; i < N_WRITERS; i++)
	{
		jstring s = str_new(env, g_writers[i][0]);
		list_add(env, list, s);
		if (s)
			(*env)->DeleteLocalRef(env, s);
	}
	return hr_ok(env);
}

/* Unknown writers get the first writer's patterns. */
JNIEXPORT jstring JNICALL Java_Model_CMvWriterStreamModel_getExtensionsFromGUID(JNIEnv* env, jclass c, jstring guid)
{
	char g[128];
	(void)c;
	str_get(env, guid, g, sizeof g);
	for (int i = 0; i < N_WRITERS; i++)
		if (!strcasecmp(g, g_writers[i][0]))
			return str_new(env, g_writers[i][1]);
	return str_new(env, g_writers[0][1]);
}

/* NULL when the stream has no settings of a codec of the list. */
JNIEXPORT jobject JNICALL Java_Model_CMvWriterStreamModel_getVideoCodecInfo(JNIEnv* env, jclass c, jobject id)
{
	Obj* o = stream_of(env, id, "Writer");
	(void)c;
	return o ? codec_info(env, prop_long(o, "videoCodecSettingsInterface", 0), 0) : NULL;
}

JNIEXPORT jobject JNICALL Java_Model_CMvWriterStreamModel_getAudioCodecInfo(JNIEnv* env, jclass c, jobject id)
{
	Obj* o = stream_of(env, id, "Writer");
	(void)c;
	return o ? codec_info(env, prop_long(o, "audioCodecSettingsInterface", 0), 0) : NULL;
}

JNIEXPORT jobject JNICALL Java_Model_CMvWriterStreamModel_getInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_get(env, id, "Writer", "input", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvWriterStreamModel_setInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_set(env, id, "Writer", "input", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvWriterStreamModel_setVideoCodecSettingsInterface(JNIEnv* env, jclass c, jobject id, jobject set)
{
	(void)c;
	return link_set(env, id, "Writer", "videoCodecSettingsInterface", set);
}

JNIEXPORT jobject JNICALL Java_Model_CMvWriterStreamModel_getVideoCodecSettingsInterface(JNIEnv* env, jclass c, jobject id, jobject set)
{
	(void)c;
	return link_get(env, id, "Writer", "videoCodecSettingsInterface", set);
}

JNIEXPORT jobject JNICALL Java_Model_CMvWriterStreamModel_setAudioCodecSettingsInterface(JNIEnv* env, jclass c, jobject id, jobject set)
{
	(void)c;
	return link_set(env, id, "Writer", "audioCodecSettingsInterface", set);
}

JNIEXPORT jobject JNICALL Java_Model_CMvWriterStreamModel_getAudioCodecSettingsInterface(JNIEnv* env, jclass c, jobject id, jobject set)
{
	(void)c;
	return link_get(env, id, "Writer", "audioCodecSettingsInterface", set);
}

JNIEXPORT jobject JNICALL Java_Model_CMvWriterStreamModel_PrepareCapture(JNIEnv* env, jclass c, jobject id)
{
	(void)c;
	return flag_set(env, id, "Writer", "prepared", 1);
}

/* Starts counting frames at once; the start time is not waited for. */
JNIEXPORT jobject JNICALL Java_Model_CMvWriterStreamModel_Capture(JNIEnv* env, jclass c, jobject id, jlong start)
{
	Obj* o = stream_of(env, id, "Writer");
	(void)c;
	(void)start;
	if (!o)
		return hr_bad_id(env, id);
	if (prop_long(o, "recording", 0))
		return hr_ok(env);
	jobject s = prop_obj(o, "settings");
	jobject v = s ? fld_obj(env, s, "m_oNodeVideoSettings") : NULL;
	jobject res = v ? fld_obj(env, v, "m_oResInfo") : NULL;
	jlong fps = mfps_of(env, res);
	if (res)
		(*env)->DeleteLocalRef(env, res);
	if (v)
		(*env)->DeleteLocalRef(env, v);
	lock();
	prop_set_long(o, "fps", fps);
	prop_set_long(o, "frames", 0);
	prop_set_long(o, "t0", now_ms());
	prop_set_long(o, "prepared", 0);
	prop_set_long(o, "recording", 1);
	unlock();
	tick_start();
	return hr_ok(env);
}

JNIEXPORT jobject JNICALL Java_Model_CMvWriterStreamModel_Stop(JNIEnv* env, jclass c, jobject id)
{
	Obj* o = stream_of(env, id, "Writer");
	(void)c;
	if (!o)
		return hr_bad_id(env, id);
	lock();
	prop_set_long(o, "frames", writer_frames(o));
	prop_set_long(o, "recording", 0);
	prop_set_long(o, "prepared", 0);
	unlock();
	return hr_ok(env);
}

JNIEXPORT jobject JNICALL Java_Model_CMvWriterStreamModel_SetFilename(JNIEnv* env, jclass c, jobject id, jstring name)
{
	char buf[4096];
	Obj* o = stream_of(env, id, "Writer");
	(void)c;
	if (!o)
		return hr_bad_id(env, id);
	jobject hr = str_arg(env, name, buf, sizeof buf, "file name");
	if (hr)
		return hr;
	if (prop_long(o, "recording", 0))
		return hr_err(env, E_FAIL_HR, "Writer stream %s is recording", o->name);
	lock();
	if (prop_obj(o, "settings"))
		fld_set_str(env, prop_obj(o, "settings"), "m_strFilename", buf);
	unlock();
	return hr_ok(env);
}

/* The value is kept as given (the callers pass the switch interval). */
JNIEXPORT void JNICALL Java_Model_CMvWriterStreamModel_enableFileSwitching(JNIEnv* env, jclass c, jobject id, jint enable)
{
	Obj* o = stream_of(env, id, "Writer");
	(void)c;
	if (o)
		prop_set_long(o, "fileSwitching", enable);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvWriterStreamModel_isRecording(JNIEnv* env, jclass c, jobject id)
{
	(void)c;
	return flag_get(env, id, "Writer", "recording");
}

/* Nothing to configure without the optional codec library: the settings are left as they are. */
JNIEXPORT jobject JNICALL Java_Model_CMvWriterStreamConfigurationModel_configureSettings(JNIEnv* env, jclass c,
	jobject s, jobject topo, jobject video, jobject audio)
{
	(void)c;
	(void)topo;
	(void)video;
	(void)audio;
	if (!s)
		return hr_err(env, E_INVALID, "No settings given");
	return hr_ok(env);
}

/* ---------- CMvEncoderStreamModel ---------- */

JNIEXPORT jobject JNICALL Java_Model_CMvEncoderStreamModel_setSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	Obj* o;
	(void)c;
	return settings_set(env, id, "Encoder", s, &o);
}

JNIEXPORT jobject JNICALL Java_Model_CMvEncoderStreamModel_getSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	Obj* o;
	(void)c;
	return settings_get(env, id, "Encoder", s, &o);
}

JNIEXPORT jobject JNICALL Java_Model_CMvEncoderStreamModel_getInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_get(env, id, "Encoder", "input", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvEncoderStreamModel_setInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_set(env, id, "Encoder", "input", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvEncoderStreamModel_getOutputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_get(env, id, "Encoder", "output", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvEncoderStreamModel_setOutputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_set(env, id, "Encoder", "output", node);
}

/* Never NULL for a known encoder: the first compressed video codec when its settings say nothing. */
JNIEXPORT jobject JNICALL Java_Model_CMvEncoderStreamModel_getCodecInfo(JNIEnv* env, jclass c, jobject id)
{
	Obj* o = stream_of(env, id, "Encoder");
	(void)c;
	return o ? codec_info(env, prop_long(o, "codecSettings", 0), 1) : NULL;
}

JNIEXPORT jobject JNICALL Java_Model_CMvEncoderStreamModel_setCodecSettings(JNIEnv* env, jclass c, jobject id, jobject set)
{
	(void)c;
	return link_set(env, id, "Encoder", "codecSettings", set);
}

JNIEXPORT jobject JNICALL Java_Model_CMvEncoderStreamModel_getCodecSettings(JNIEnv* env, jclass c, jobject id, jobject set)
{
	(void)c;
	return link_get(env, id, "Encoder", "codecSettings", set);
}

JNIEXPORT jobject JNICALL Java_Model_CMvEncoderStreamModel_startEncoding(JNIEnv* env, jclass c, jobject id, jlong t)
{
	(void)c;
	(void)t;
	return flag_set(env, id, "Encoder", "running", 1);
}

JNIEXPORT jobject JNICALL Java_Model_CMvEncoderStreamModel_stopEncoding(JNIEnv* env, jclass c, jobject id, jlong t)
{
	(void)c;
	(void)t;
	return flag_set(env, id, "Encoder", "running", 0);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvEncoderStreamModel_isEncoding(JNIEnv* env, jclass c, jobject id)
{
	(void)c;
	return flag_get(env, id, "Encoder", "running");
}

JNIEXPORT jobject JNICALL Java_Model_CMvEncoderStreamModel_prepareStream(JNIEnv* env, jclass c, jobject id)
{
	(void)c;
	return flag_set(env, id, "Encoder", "prepared", 1);
}

/* ---------- CMvDecoderStreamModel ---------- */

JNIEXPORT jobject JNICALL Java_Model_CMvDecoderStreamModel_getSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	Obj* o;
	(void)c;
	return settings_get(env, id, "Decoder", s, &o);
}

JNIEXPORT jobject JNICALL Java_Model_CMvDecoderStreamModel_getInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_get(env, id, "Decoder", "input", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvDecoderStreamModel_setInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_set(env, id, "Decoder", "input", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvDecoderStreamModel_getOutputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_get(env, id, "Decoder", "output", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvDecoderStreamModel_setOutputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_set(env, id, "Decoder", "output", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvDecoderStreamModel_startDecoding(JNIEnv* env, jclass c, jobject id, jlong t)
{
	(void)c;
	(void)t;
	return flag_set(env, id, "Decoder", "running", 1);
}

JNIEXPORT jobject JNICALL Java_Model_CMvDecoderStreamModel_stopDecoding(JNIEnv* env, jclass c, jobject id, jlong t)
{
	(void)c;
	(void)t;
	return flag_set(env, id, "Decoder", "running", 0);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvDecoderStreamModel_isDecoding(JNIEnv* env, jclass c, jobject id)
{
	(void)c;
	return flag_get(env, id, "Decoder", "running");
}

JNIEXPORT jobject JNICALL Java_Model_CMvDecoderStreamModel_prepareStream(JNIEnv* env, jclass c, jobject id)
{
	(void)c;
	return flag_set(env, id, "Decoder", "prepared", 1);
}

/* ---------- CMvMuxerStreamModel and CMvDemuxerStreamModel ---------- */

JNIEXPORT jobject JNICALL Java_Model_CMvMuxerStreamModel_setSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	Obj* o;
	(void)c;
	return settings_set(env, id, "Muxer", s, &o);
}

JNIEXPORT jobject JNICALL Java_Model_CMvMuxerStreamModel_getSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	Obj* o;
	(void)c;
	return settings_get(env, id, "Muxer", s, &o);
}

JNIEXPORT jobject JNICALL Java_Model_CMvMuxerStreamModel_getVideoInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_get(env, id, "Muxer", "videoInputNode", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvMuxerStreamModel_setVideoInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_set(env, id, "Muxer", "videoInputNode", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvMuxerStreamModel_getAudioInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_get(env, id, "Muxer", "audioInputNode", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvMuxerStreamModel_setAudioInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_set(env, id, "Muxer", "audioInputNode", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvMuxerStreamModel_getVancInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_get(env, id, "Muxer", "vancInputNode", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvMuxerStreamModel_getOutputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_get(env, id, "Muxer", "output", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvMuxerStreamModel_setOutputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_set(env, id, "Muxer", "output", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvDemuxerStreamModel_getSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	Obj* o;
	(void)c;
	return settings_get(env, id, "Demuxer", s, &o);
}

/* ---------- CMvEchoStreamModel ---------- */

JNIEXPORT jobject JNICALL Java_Model_CMvEchoStreamModel_getSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	Obj* o;
	(void)c;
	return settings_get(env, id, "Echo", s, &o);
}

JNIEXPORT jobject JNICALL Java_Model_CMvEchoStreamModel_getInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_get(env, id, "Echo", "input", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvEchoStreamModel_setInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_set(env, id, "Echo", "input", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvEchoStreamModel_getOutputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_get(env, id, "Echo", "output", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvEchoStreamModel_setOutputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_set(env, id, "Echo", "output", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvEchoStreamModel_startEchoing(JNIEnv* env, jclass c, jobject id, jlong t)
{
	(void)c;
	(void)t;
	return flag_set(env, id, "Echo", "running", 1);
}

JNIEXPORT jobject JNICALL Java_Model_CMvEchoStreamModel_stopEchoing(JNIEnv* env, jclass c, jobject id, jlong t)
{
	(void)c;
	(void)t;
	return flag_set(env, id, "Echo", "running", 0);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvEchoStreamModel_isEchoing(JNIEnv* env, jclass c, jobject id)
{
	(void)c;
	return flag_get(env, id, "Echo", "running");
}

JNIEXPORT jobject JNICALL Java_Model_CMvEchoStreamModel_prepareStream(JNIEnv* env, jclass c, jobject id)
{
	(void)c;
	return flag_set(env, id, "Echo", "prepared", 1);
}

/* ---------- CMvCompressedWriterStreamModel ---------- */

JNIEXPORT jobject JNICALL Java_Model_CMvCompressedWriterStreamModel_getCompressedWriterStreamSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	Obj* o;
	jobject hr = settings_get(env, id, "CompressedWriter", s, &o);
	(void)c;
	if (o && s)
	{
		id_to_field(env, s, "m_oVideoInputNodeID", prop_long(o, "videoInputNode", 0));
		id_to_field(env, s, "m_oAudioInputNodeID", prop_long(o, "audioInputNode", 0));
	}
	return hr;
}

/* One writer per m_iWriterType of the settings. */
JNIEXPORT jstring JNICALL Java_Model_CMvCompressedWriterStreamModel_getWriterGUID(JNIEnv* env, jclass c, jobject id)
{
	char g[64];
	Obj* o = stream_of(env, id, "CompressedWriter");
	jobject s = o ? prop_obj(o, "settings") : NULL;
	(void)c;
	if (!s)
		return str_new(env, "");
	snprintf(g, sizeof g, "{43575200-0000-4000-8000-%012d}", (int)fld_int(env, s, "m_iWriterType") & 0xFFFF);
	return str_new(env, g);
}

JNIEXPORT jobject JNICALL Java_Model_CMvCompressedWriterStreamModel_getVideoInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_get(env, id, "CompressedWriter", "videoInputNode", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvCompressedWriterStreamModel_setVideoInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_set(env, id, "CompressedWriter", "videoInputNode", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvCompressedWriterStreamModel_getAudioInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_get(env, id, "CompressedWriter", "audioInputNode", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvCompressedWriterStreamModel_setAudioInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_set(env, id, "CompressedWriter", "audioInputNode", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvCompressedWriterStreamModel_SetFilename(JNIEnv* env, jclass c, jobject id, jstring name)
{
	char buf[4096];
	Obj* o = stream_of(env, id, "CompressedWriter");
	(void)c;
	if (!o)
		return hr_bad_id(env, id);
	jobject hr = str_arg(env, name, buf, sizeof buf, "file name");
	if (hr)
		return hr;
	lock();
	if (prop_obj(o, "settings"))
		fld_set_str(env, prop_obj(o, "settings"), "m_strFileName", buf);
	unlock();
	return hr_ok(env);
}

JNIEXPORT jboolean JNICALL Java_Model_CMvCompressedWriterStreamModel_IsDeleteFileOnPlay(JNIEnv* env, jclass c, jobject id)
{
	(void)c;
	return flag_get(env, id, "CompressedWriter", "deleteFileOnPlay");
}

JNIEXPORT jobject JNICALL Java_Model_CMvCompressedWriterStreamModel_SetDeleteFileOnPlay(JNIEnv* env, jclass c, jobject id, jboolean del)
{
	(void)c;
	return flag_set(env, id, "CompressedWriter", "deleteFileOnPlay", del ? 1 : 0);
}

/* ---------- CMvRTPReceiverStreamModel ---------- */

/* Fills the output node only: the reload passes its topology id as the audio pair holder, and
   there is no audio pair node to report. */
JNIEXPORT jobject JNICALL Java_Model_CMvRTPReceiverStreamModel_getOutputNode(JNIEnv* env, jclass c, jobject id, jobject node, jobject pair)
{
	(void)c;
	(void)pair;
	return link_get(env, id, "RTPReceiver", "output", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvRTPReceiverStreamModel_getRTPReceiverSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	Obj* o;
	jobject hr = settings_get(env, id, "RTPReceiver", s, &o);
	(void)c;
	if (o && s)
		id_to_field(env, s, "m_oOutputNodeID", prop_long(o, "output", 0));
	return hr;
}

/* What the last connectWithSettings gave, else the defaults with the NIC of the last connect. */
JNIEXPORT jobject JNICALL Java_Model_CMvRTPReceiverStreamModel_getNetworkInterfaceSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	Obj* o = stream_of(env, id, "RTPReceiver");
	(void)c;
	if (!o)
		return hr_bad_id(env, id);
	if (!s)
		return hr_err(env, E_INVALID, "No settings object to fill");
	if (!prop_get_obj(env, o, "network", s) && prop_str(o, "nic", NULL))
		fld_set_str(env, s, "m_strNIC", prop_str(o, "nic", ""));
	return hr_ok(env);
}

JNIEXPORT jobject JNICALL Java_Model_CMvRTPReceiverStreamModel_setOutputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_set(env, id, "RTPReceiver", "output", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvRTPReceiverStreamModel_setRTPReceiverStreamSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	Obj* o;
	(void)c;
	return settings_set(env, id, "RTPReceiver", s, &o);
}

JNIEXPORT jobject JNICALL Java_Model_CMvRTPReceiverStreamModel_startRTPReceiverStream(JNIEnv* env, jclass c, jobject id)
{
	(void)c;
	return flag_set(env, id, "RTPReceiver", "running", 1);
}

JNIEXPORT jobject JNICALL Java_Model_CMvRTPReceiverStreamModel_stopRTPReceiverStream(JNIEnv* env, jclass c, jobject id)
{
	(void)c;
	return flag_set(env, id, "RTPReceiver", "running", 0);
}

/* Called as (stream, NIC, session name, timeout). */
JNIEXPORT jobject JNICALL Java_Model_CMvRTPReceiverStreamModel_connectWithSAP(JNIEnv* env, jclass c, jobject id,
	jstring nic, jstring session, jlong timeout)
{
	char n[256], s[1024];
	Obj* o = stream_of(env, id, "RTPReceiver");
	(void)c;
	if (!o)
		return hr_bad_id(env, id);
	prop_set_str(o, "nic", str_get(env, nic, n, sizeof n));
	prop_set_str(o, "sap", str_get(env, session, s, sizeof s));
	prop_set_long(o, "sapTimeout", timeout);
	return hr_ok(env);
}

JNIEXPORT jobject JNICALL Java_Model_CMvRTPReceiverStreamModel_connectWithSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	char n[256];
	Obj* o = stream_of(env, id, "RTPReceiver");
	(void)c;
	if (!o)
		return hr_bad_id(env, id);
	if (!s)
		return hr_err(env, E_INVALID, "No network settings given");
	prop_set_obj(env, o, "network", s);
	prop_set_str(o, "nic", fld_str(env, s, "m_strNIC", n, sizeof n));
	return hr_ok(env);
}

/* Called as (stream, NIC, SDP text). */
JNIEXPORT jobject JNICALL Java_Model_CMvRTPReceiverStreamModel_connectWithSDP(JNIEnv* env, jclass c, jobject id,
	jstring nic, jstring sdp)
{
	char n[256], s[8192];
	Obj* o = stream_of(env, id, "RTPReceiver");
	(void)c;
	if (!o)
		return hr_bad_id(env, id);
	if (!*str_get(env, sdp, s, sizeof s))
		return hr_err(env, E_INVALID, "Empty SDP description");
	prop_set_str(o, "nic", str_get(env, nic, n, sizeof n));
	prop_set_str(o, "sdp", s);
	return hr_ok(env);
}

/* ---------- CMvRTPSenderStreamModel ---------- */

JNIEXPORT jobject JNICALL Java_Model_CMvRTPSenderStreamModel_getRTPSenderStreamSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	Obj* o;
	jobject hr = settings_get(env, id, "RTPSender", s, &o);
	(void)c;
	if (o && s)
		id_to_field(env, s, "m_oInputNodeID", prop_long(o, "input", 0));
	return hr;
}

/* New settings make a new session description: the property pane's handlers read the SDP
   before and apply it again after when they keep it, and its Default button does not. */
JNIEXPORT jobject JNICALL Java_Model_CMvRTPSenderStreamModel_setRTPSenderStreamSettings(JNIEnv* env, jclass c, jobject id, jobject s)
{
	Obj* o;
	(void)c;
	jobject hr = settings_set(env, id, "RTPSender", s, &o);
	if (o && s)
		prop_set_str(o, "sdp", "");
	return hr;
}

static void hr_into(JNIEnv* env, jobject hr, int code, const char* msg)
{
	if (!hr)
		return;
	jclass k = (*env)->GetObjectClass(env, hr);
	jmethodID m = (*env)->GetMethodID(env, k, "SetErrorCode", "(ILjava/lang/String;)V");
	jstring s = str_new(env, msg);
	if (m)
		(*env)->CallVoidMethod(env, hr, m, (jint)code, s);
	(*env)->ExceptionClear(env);
	if (s)
		(*env)->DeleteLocalRef(env, s);
	(*env)->DeleteLocalRef(env, k);
}

/* The text given to setSDPData since the last settings, else one made from the settings. */
JNIEXPORT jstring JNICALL Java_Model_CMvRTPSenderStreamModel_getSDPData(JNIEnv* env, jclass c, jobject id, jobject hr)
{
	char nic[64], remote[64], buf[1024];
	Obj* o = stream_of(env, id, "RTPSender");
	(void)c;
	if (!o)
	{
		hr_into(env, hr, E_INVALID, "Unknown RTP sender stream");
		return str_new(env, "");
	}
	hr_into(env, hr, 0, "No error");
	if (*prop_str(o, "sdp", ""))
		return str_new(env, prop_str(o, "sdp", ""));
	jobject s = prop_obj(o, "settings");
	snprintf(buf, sizeof buf,
		"v=0\no=- %lld 0 IN IP4 %s\ns=%s\nc=IN IP4 %s/%d\nt=0 0\nm=video %d RTP/AVP 33\na=rtpmap:33 MP2T/90000\n",
		(long long)o->id, fld_str(env, s, "m_strNetworkInterfaceIPAddress", nic, sizeof nic), o->name,
		fld_str(env, s, "m_strRemoteIPAddress", remote, sizeof remote), (int)fld_int(env, s, "m_iTTL"),
		(int)fld_int(env, s, "m_iDestinationPort"));
	return str_new(env, buf);
}

JNIEXPORT jobject JNICALL Java_Model_CMvRTPSenderStreamModel_setSDPData(JNIEnv* env, jclass c, jobject id, jstring sdp)
{
	char s[8192];
	Obj* o = stream_of(env, id, "RTPSender");
	(void)c;
	if (!o)
		return hr_bad_id(env, id);
	jobject hr = str_arg(env, sdp, s, sizeof s, "SDP description");
	if (hr)
		return hr;
	prop_set_str(o, "sdp", s);
	return hr_ok(env);
}

JNIEXPORT jobject JNICALL Java_Model_CMvRTPSenderStreamModel_getInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_get(env, id, "RTPSender", "input", node);
}

JNIEXPORT jobject JNICALL Java_Model_CMvRTPSenderStreamModel_setInputNode(JNIEnv* env, jclass c, jobject id, jobject node)
{
	(void)c;
	return link_set(env, id, "RTPSender", "input", node);
}

/* ---------- CMvCodecOptionsModel ---------- */

/* The additional codecs come from an optional library this stand-in does not provide. */
JNIEXPORT jboolean JNICALL Java_Model_CMvCodecOptionsModel_CanDoOtherCodecs(JNIEnv* env, jclass c)
{
	(void)env;
	(void)c;
	return JNI_FALSE;
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_FillMpeg2IFrameCodecOptions(JNIEnv* env, jclass c, jobject opt, jobject io)
{
	(void)c;
	return codec_fill(env, opt, io, "Mpeg2");
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_GetMpeg2IFrameCodecOptions(JNIEnv* env, jclass c, jobject id, jobject opt)
{
	(void)c;
	return codec_get(env, id, opt);
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_FillYUYUV422Options(JNIEnv* env, jclass c, jobject io)
{
	(void)c;
	return codec_fill(env, NULL, io, "YUYV422");
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_FillYUAYVA4224Options(JNIEnv* env, jclass c, jobject io)
{
	(void)c;
	return codec_fill(env, NULL, io, "YUAYVA4224");
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_FillDVCAMNtscOptions(JNIEnv* env, jclass c, jobject io)
{
	(void)c;
	return codec_fill(env, NULL, io, "DVCAMNtsc");
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_FillDVCAMPalOptions(JNIEnv* env, jclass c, jobject io)
{
	(void)c;
	return codec_fill(env, NULL, io, "DVCAMPal");
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_FillDVCPROOptions(JNIEnv* env, jclass c, jobject io)
{
	(void)c;
	return codec_fill(env, NULL, io, "DVCPRO");
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_FillDV50Options(JNIEnv* env, jclass c, jobject io)
{
	(void)c;
	return codec_fill(env, NULL, io, "DV50");
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_FillDV100Options(JNIEnv* env, jclass c, jobject res, jobject io)
{
	(void)c;
	return codec_fill(env, res, io, "DV100");
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_FillAVCOptions(JNIEnv* env, jclass c, jobject opt, jobject io)
{
	(void)c;
	return codec_fill(env, opt, io, "AVC");
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_GetAVCOptions(JNIEnv* env, jclass c, jobject id, jobject opt)
{
	(void)c;
	return codec_get(env, id, opt);
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_FillH264SWOptions(JNIEnv* env, jclass c, jobject opt, jobject io)
{
	(void)c;
	return codec_fill(env, opt, io, "H264SW");
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_GetH264SWOptions(JNIEnv* env, jclass c, jobject id, jobject opt)
{
	(void)c;
	return codec_get(env, id, opt);
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_FillH264Sv2Options(JNIEnv* env, jclass c, jobject opt, jobject io)
{
	(void)c;
	return codec_fill(env, opt, io, "H264Sv2");
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_GetH264Sv2Options(JNIEnv* env, jclass c, jobject id, jobject opt)
{
	(void)c;
	return codec_get(env, id, opt);
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_FillQSVOptions(JNIEnv* env, jclass c, jobject opt, jobject io)
{
	(void)c;
	return codec_fill(env, opt, io, "QSV");
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_GetQSVOptions(JNIEnv* env, jclass c, jobject id, jobject opt)
{
	(void)c;
	return codec_get(env, id, opt);
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_FillPCMOptions(JNIEnv* env, jclass c, jobject opt, jobject io)
{
	(void)c;
	return codec_fill(env, opt, io, "PCM");
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_GetPCMOptions(JNIEnv* env, jclass c, jobject id, jobject opt)
{
	(void)c;
	return codec_get(env, id, opt);
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_FillAACOptions(JNIEnv* env, jclass c, jobject opt, jobject io)
{
	(void)c;
	return codec_fill(env, opt, io, "AAC");
}

JNIEXPORT jobject JNICALL Java_Model_CMvCodecOptionsModel_GetAACOptions(JNIEnv* env, jclass c, jobject id, jobject opt)
{
	(void)c;
	return codec_get(env, id, opt);
}

/* ---------- CMvFileInformationModel ---------- */

/* Length of a file in frames: one second plus one frame per 64 KiB. */
static jobject file_frames(JNIEnv* env, jstring path, char* buf, int size, jlong* frames)
{
	struct stat st;
	jobject hr = str_arg(env, path, buf, size, "file name");
	if (hr)
		return hr;
	if (stat(buf, &st) != 0 || !S_ISREG(st.st_mode))
		return hr_err(env, E_FAIL_HR, "Cannot open file %s", buf);
	*frames = 30 + (jlong)st.st_size / 65536;
	return NULL;
}

static void set_enum(JNIEnv* env, jobject o, const char* field, const char* cls, const char* name)
{
	jobject e = enum_const(env, cls, name);
	if (e)
	{
		fld_set_obj(env, o, field, e);
		(*env)->DeleteLocalRef(env, e);
	}
}

/* Any existing file reads as 1920x1080 progressive 29.97 video; .mp4, .m4v, .264 and .h264
   files as AVC, others as YUYV 4:2:2. */
JNIEXPORT jobject JNICALL Java_Model_CMvFileInformationModel_GetVideoInformation(JNIEnv* env, jclass c, jstring path, jobject info)
{
	static const char* const avc[] = { ".mp4", ".m4v", ".264", ".h264" };
	char p[4096];
	jlong dur = 0;
	(void)c;
	jobject hr = file_frames(env, path, p, sizeof p, &dur);
	if (hr)
		return hr;
	if (!info)
		return hr_err(env, E_INVALID, "No information object to fill");
	jobject res = fld_obj(env, info, "m_oResolution");
	if (!res && (res = new_obj(env, "Model/SDK/CMvResolution")))
		fld_set_obj(env, info, "m_oResolution", res);
	if (res)
	{
		fld_set_int(env, res, "m_lWidth", 1920);
		fld_set_int(env, res, "m_lHeight", 1080);
		fld_set_int(env, res, "m_lComponentBitContent", 8);
		set_enum(env, res, "m_eAspectRatio", "Model/SDK/CMvResolution$EMvAspectRatio", "keMvAspectRatio_16_9");
		set_enum(env, res, "m_eFrameRate", "Model/SDK/CMvResolution$EMvFrameRate", "keMvFrameRate30M");
		set_enum(env, res, "m_eScanMode", "Model/SDK/CMvResolution$EMvScanMode", "keMvScanModeProgressive");
		(*env)->DeleteLocalRef(env, res);
	}
	const char* fmt = "keMvSurfaceFormatYUYV422";
	const char* dot = strrchr(p, '.');
	for (int i = 0; dot && i < (int)(sizeof avc / sizeof avc[0]); i++)
		if (!strcasecmp(dot, avc[i]))
			fmt = "keMvSurfaceFormatAVC";
	set_enum(env, info, "m_eSurfaceFormat", "Model/SDK/CMvNodeSettingsVideo$EMvSurfaceFormat", fmt);
	set_enum(env, info, "m_ePolarity", "Model/SDK/CMvReaderStreamVideoInformation$EMvPolarity", "keMvPolarityProgressiveFrame");
	fld_set_str(env, info, "m_strFilePath", p);
	fld_set_str(env, info, "m_strGUID", writer_of_file(p));
	fld_set_long(env, info, "m_lInPoint", 0);
	fld_set_long(env, info, "m_lOutPoint", dur);
	fld_set_long(env, info, "m_lDuration", dur);
	fld_set_long(env, info, "m_lFileDuration", dur);
	fld_set_long(env, info, "m_lActualStart", 0);
	fld_set_long(env, info, "m_lBitRate", 65536LL * 8 * 30000 / 1001);
	fld_set_long(env, info, "m_lbpc", 8);
	fld_set_bool(env, info, "m_bAudioInVideoFile", JNI_TRUE);
	return hr_ok(env);
}

/* 48 kHz, one stream of two channels, 24 bits in 32; as long as the video when it has a length. */
JNIEXPORT jobject JNICALL Java_Model_CMvFileInformationModel_GetAudioInformation(JNIEnv* env, jclass c, jstring path,
	jobject video, jobject info)
{
	char p[4096];
	jlong dur = 0;
	(void)c;
	jobject hr = file_frames(env, path, p, sizeof p, &dur);
	if (hr)
		return hr;
	if (!info)
		return hr_err(env, E_INVALID, "No information object to fill");
	if (video && fld_long(env, video, "m_lDuration") > 0)
		dur = fld_long(env, video, "m_lDuration");
	fld_set_str(env, info, "m_strFilepath", p);
	fld_set_str(env, info, "m_strGUID", writer_of_file(p));
	fld_set_long(env, info, "m_lInPoint", 0);
	fld_set_long(env, info, "m_lDuration", dur);
	fld_set_long(env, info, "m_lStreamIdentifier", 0);
	fld_set_int(env, info, "m_iNbOfStreams", 1);
	fld_set_int(env, info, "m_iNbOfChannels", 2);
	fld_set_int(env, info, "m_iBitsPerSample", 32);
	fld_set_int(env, info, "m_iValidBitsPerSample", 24);
	fld_set_int(env, info, "m_iSamplesPerSecond", 48000);
	return hr_ok(env);
}
