/*
 * Stand-in for the card's library mvTopologyBackEnd (a device that is not here).
 * topofile.c: topology files. CMvTopologyModel.SaveTopology writes the topology as XML and
 * CMvSystemModel.LoadTopology creates it again from such a file through the Create natives of
 * the other files, so that their props are set as for an item the program made.
 *
 * The document:
 *   <Topology Name Id Card Clock>                   the saved ids, used to link what follows
 *     <Node Id Name> / <CompressedHostNode Id Name> / <Stream Kind Id Name>   one per item,
 *       in creation order, each with:
 *       <Link Key Id/>     a prop holding an id (links, connectors, codec settings)
 *       <Value Key V/>     a plain prop ("link" marks a link node, "type" an alias node...)
 *       <Obj Key T C>      a stored settings object of class C: its non-static fields, any
 *                          access level,
 *         <F N T C V/>     one per field (T: p primitive or primitive array, s String, e enum,
 *                          i CMvID, o object, l list, a object array, n null); objects outside
 *                          the Model and Util packages are left out
 *     <Ref Of Id Sub Name Parent User/>   every other object an id above names (card, clock,
 *                          connectors, nodes of other topologies...), found again by kind, name
 *                          and parent name; User is the item that uses a connector. Codec
 *                          settings (Of="CodecSet") carry their options and are made anew.
 * Ids are only labels inside one file: on load each saved id maps to the object made or found
 * for it, and an id that maps to nothing becomes 0. Link nodes, CG streams and live windows are
 * written but not created again (the program makes them from its <AppTopology> part), so links
 * to a link node are lost.
 */
#include "core.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_IDS 4096
#define MAX_DEPTH 16
#define ABSENT ((jlong)(-0x7fffffffffffffffLL - 1))

/* Create natives of card.c, nodes.c, streams.c and files.c. */
#define TM(m) Java_Model_CMvTopologyModel_##m
JNIEXPORT jobject JNICALL Java_Model_CMvSystemModel_CreateTopologyEx(JNIEnv*, jclass, jobject, jobject, jstring, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateNode)(JNIEnv*, jclass, jobject, jobject, jobject, jobject, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateAliasCardNode)(JNIEnv*, jclass, jobject, jstring, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateCompressedHostNode)(JNIEnv*, jclass, jobject, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateInputStream)(JNIEnv*, jclass, jobject, jobject, jobject, jobject, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateOutputStream)(JNIEnv*, jclass, jobject, jobject, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateMixerStream)(JNIEnv*, jclass, jobject, jobject, jobject, jint, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateWriterStream)(JNIEnv*, jclass, jobject, jobject, jobject, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateEncoderStream)(JNIEnv*, jclass, jobject, jobject, jobject, jobject, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateDecoderStream)(JNIEnv*, jclass, jobject, jobject, jobject, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateEchoStream)(JNIEnv*, jclass, jobject, jobject, jobject, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateMuxerStream)(JNIEnv*, jclass, jobject, jobject, jobject, jobject, jobject, jobject, jobject, jobject, jobject);
typedef jobject (JNICALL *Create3)(JNIEnv*, jclass, jobject, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateTransferStream)(JNIEnv*, jclass, jobject, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateDeInterlacerStream)(JNIEnv*, jclass, jobject, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateTransformStream)(JNIEnv*, jclass, jobject, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateReaderStream)(JNIEnv*, jclass, jobject, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateDemuxerStream)(JNIEnv*, jclass, jobject, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateCompressedWriterStream)(JNIEnv*, jclass, jobject, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateRTPReceiverStream)(JNIEnv*, jclass, jobject, jobject, jobject);
JNIEXPORT jobject JNICALL TM(CreateRTPSenderStream)(JNIEnv*, jclass, jobject, jobject, jobject);

static const struct { const char* sub; Create3 fn; } g_create3[] =
{
	{ "Transfer", TM(CreateTransferStream) }, { "DeInterlacer", TM(CreateDeInterlacerStream) },
	{ "Transform", TM(CreateTransformStream) }, { "Reader", TM(CreateReaderStream) },
	{ "Demuxer", TM(CreateDemuxerStream) }, { "CompressedWriter", TM(CreateCompressedWriterStream) },
	{ "RTPReceiver", TM(CreateRTPReceiverStream) }, { "RTPSender", TM(CreateRTPSenderStream) },
};

/* Element names of the kinds (index = K_*). */
static const char* const g_kinds[] =
{
	"", "System", "Card", "Clock", "Topology", "Node", "CompressedHostNode", "Stream", "Connector",
	"Watchdog", "SfpIp", "SfpSdi", "Smpte", "SmpteSfp", "Altc", "CodecSet"
};
#define N_KINDS ((int)(sizeof g_kinds / sizeof g_kinds[0]))

/* Props kept in the file; a trailing %d means numbered from 0 while present. */
static const char* const g_links[] =
{
	"ref", "input", "output", "videoInputNode", "audioInputNode", "vancInputNode", "backgroundNode",
	"videoCodecSettingsInterface", "audioCodecSettingsInterface", "codecSettings",
	"videoCodecSettings", "audioCodecSettings", "inputNodes%d", "videoConnector%d",
	"alphaConnector%d", "audio%d"
};
static const char* const g_values[] = { "link", "type", "audioCount", "inputNodes", "fileSwitching", "deleteFileOnPlay" };
static const char* const g_objs[] = { "settings", "node", "video", "audio", "vanc", "network", "layer%d" };
#define COUNT(a) ((int)(sizeof a / sizeof a[0]))

/* ---------- reflection ---------- */

static jclass c_class, c_enum, c_list, c_string, c_id;
static jmethodID m_fields, m_field, m_super, m_cname, m_isPrim, m_ftype, m_fname, m_fmods, m_ename, m_edecl;

static void clear(JNIEnv* env)
{
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
}

static jclass global_class(JNIEnv* env, const char* name)
{
	jclass c = (*env)->FindClass(env, name);
	jclass g = c ? (jclass)(*env)->NewGlobalRef(env, c) : NULL;
	clear(env);
	return g;
}

static int refl_init(JNIEnv* env)
{
	if (c_id)
		return 1;
	jclass field = global_class(env, "java/lang/reflect/Field");
	c_class = global_class(env, "java/lang/Class");
	c_enum = global_class(env, "java/lang/Enum");
	c_list = global_class(env, "java/util/List");
	c_string = global_class(env, "java/lang/String");
	if (!field || !c_class || !c_enum || !c_list || !c_string)
		return 0;
	m_fields = (*env)->GetMethodID(env, c_class, "getDeclaredFields", "()[Ljava/lang/reflect/Field;");
	m_field = (*env)->GetMethodID(env, c_class, "getDeclaredField", "(Ljava/lang/String;)Ljava/lang/reflect/Field;");
	m_super = (*env)->GetMethodID(env, c_class, "getSuperclass", "()Ljava/lang/Class;");
	m_cname = (*env)->GetMethodID(env, c_class, "getName", "()Ljava/lang/String;");
	m_isPrim = (*env)->GetMethodID(env, c_class, "isPrimitive", "()Z");
	m_ftype = (*env)->GetMethodID(env, field, "getType", "()Ljava/lang/Class;");
	m_fname = (*env)->GetMethodID(env, field, "getName", "()Ljava/lang/String;");
	m_fmods = (*env)->GetMethodID(env, field, "getModifiers", "()I");
	m_ename = (*env)->GetMethodID(env, c_enum, "name", "()Ljava/lang/String;");
	m_edecl = (*env)->GetMethodID(env, c_enum, "getDeclaringClass", "()Ljava/lang/Class;");
	clear(env);
	c_id = global_class(env, "Util/CMvID");
	return c_id != NULL;
}

static char* class_name(JNIEnv* env, jclass c, char* buf, int size)
{
	jstring s = c ? (jstring)(*env)->CallObjectMethod(env, c, m_cname) : NULL;
	clear(env);
	return str_get(env, s, buf, size);
}

/* Type code of a field: one of "IJZBCSFD" for a primitive, 'L' otherwise; *type gets its class. */
static char field_code(JNIEnv* env, jobject f, jclass* type)
{
	static const char* names[] = { "int", "long", "boolean", "byte", "char", "short", "float", "double" };
	char n[32];
	*type = (jclass)(*env)->CallObjectMethod(env, f, m_ftype);
	clear(env);
	if (!*type || !(*env)->CallBooleanMethod(env, *type, m_isPrim))
		return 'L';
	class_name(env, *type, n, sizeof n);
	for (int i = 0; i < 8; i++)
		if (!strcmp(n, names[i]))
			return "IJZBCSFD"[i];
	return 'L';
}

enum { PT_I = 'I', PT_J = 'J', PT_Z = 'Z', PT_B = 'B', PT_C = 'C', PT_S = 'S', PT_F = 'F', PT_D = 'D' };

/* Value of slot i of a primitive field (a == NULL) or array as text, and the reverse. */
static void prim_text(JNIEnv* env, jobject o, jfieldID f, jarray a, jsize i, char t, char* buf, int size)
{
	union { jint I; jlong J; jboolean Z; jbyte B; jchar C; jshort S; jfloat F; jdouble D; } v = { 0 };
	switch (t)
	{
#define GET(M, N, T) case PT_##M: if (a) (*env)->Get##N##ArrayRegion(env, (T)a, i, 1, &v.M); else v.M = (*env)->Get##N##Field(env, o, f); break;
	GET(I, Int, jintArray) GET(J, Long, jlongArray) GET(Z, Boolean, jbooleanArray)
	GET(B, Byte, jbyteArray) GET(C, Char, jcharArray) GET(S, Short, jshortArray)
	GET(F, Float, jfloatArray) GET(D, Double, jdoubleArray)
#undef GET
	}
	switch (t)
	{
	case 'I': snprintf(buf, size, "%d", (int)v.I); break;
	case 'J': snprintf(buf, size, "%lld", (long long)v.J); break;
	case 'Z': snprintf(buf, size, "%d", v.Z ? 1 : 0); break;
	case 'B': snprintf(buf, size, "%d", (int)v.B); break;
	case 'C': snprintf(buf, size, "%d", (int)v.C); break;
	case 'S': snprintf(buf, size, "%d", (int)v.S); break;
	case 'F': snprintf(buf, size, "%.9g", (double)v.F); break;
	case 'D': snprintf(buf, size, "%.17g", v.D); break;
	}
}

static void prim_set(JNIEnv* env, jobject o, jfieldID f, jarray a, jsize i, char t, const char* s)
{
	union { jint I; jlong J; jboolean Z; jbyte B; jchar C; jshort S; jfloat F; jdouble D; } v = { 0 };
	long long n = strtoll(s, NULL, 10);
	double d = strtod(s, NULL);
	switch (t)
	{
#define SET(M, N, T, X) case PT_##M: v.M = (X); if (a) (*env)->Set##N##ArrayRegion(env, (T)a, i, 1, &v.M); else (*env)->Set##N##Field(env, o, f, v.M); break;
	SET(I, Int, jintArray, (jint)n) SET(J, Long, jlongArray, (jlong)n) SET(Z, Boolean, jbooleanArray, n != 0)
	SET(B, Byte, jbyteArray, (jbyte)n) SET(C, Char, jcharArray, (jchar)n) SET(S, Short, jshortArray, (jshort)n)
	SET(F, Float, jfloatArray, (jfloat)d) SET(D, Double, jdoubleArray, d)
#undef SET
	}
}

/* ---------- saving ---------- */

typedef struct
{
	FILE* f;
	jlong* ids;     /* every id met in links and CMvID fields */
	int n, cap;
	jobject path[MAX_DEPTH + 1];   /* the objects being written (path[d] at depth d), to stop at a cycle */
} Out;

static void note(Out* w, jlong id)
{
	for (int i = 0; i < w->n; i++)
		if (w->ids[i] == id)
			return;
	if (w->n == w->cap)
	{
		int c = w->cap ? w->cap * 2 : 64;
		jlong* a = realloc(w->ids, c * sizeof *a);
		if (!a)
			return;
		w->ids = a;
		w->cap = c;
	}
	w->ids[w->n++] = id;
}

/* Attribute value with XML escapes. */
static void esc(FILE* f, const char* s)
{
	for (; *s; s++)
	{
		unsigned char c = (unsigned char)*s;
		if (c == '&') fputs("&amp;", f);
		else if (c == '<') fputs("&lt;", f);
		else if (c == '>') fputs("&gt;", f);
		else if (c == '"') fputs("&quot;", f);
		else if (c < 0x20) fprintf(f, "&#%d;", c);
		else fputc(c, f);
	}
}

static void put_fields(JNIEnv* env, Out* w, int depth, jobject o);

/* One value as element tag (with N="key" when key is set); nothing for a value of a class
   outside Model and Util that is neither a String nor an enum. */
static void put_value(JNIEnv* env, Out* w, int depth, const char* tag, const char* key, jobject v)
{
	char cls[256], buf[64];
	int i, n;
	if (depth > MAX_DEPTH)
		return;
	for (i = 0; v && i < depth; i++)
		if ((*env)->IsSameObject(env, w->path[i], v))
			return;
	if ((*env)->PushLocalFrame(env, 32) < 0)
		return;
	jclass k = v ? (*env)->GetObjectClass(env, v) : NULL;
	char t = !v ? 'n' : (*env)->IsInstanceOf(env, v, c_string) ? 's' : (*env)->IsInstanceOf(env, v, c_id) ? 'i'
		: (*env)->IsInstanceOf(env, v, c_enum) ? 'e' : (*env)->IsInstanceOf(env, v, c_list) ? 'l' : 0;
	if (v && t == 'e')
		k = (jclass)(*env)->CallObjectMethod(env, v, m_edecl);
	class_name(env, k, cls, sizeof cls);
	if (!t && cls[0] == '[')
		t = (cls[1] == 'L' || cls[1] == '[') ? 'a' : 'p';
	if (!t && (!strncmp(cls, "Model.", 6) || !strncmp(cls, "Util.", 5)))
		t = 'o';
	if (!t)
	{
		(*env)->PopLocalFrame(env, NULL);
		return;
	}
	fprintf(w->f, "<%s", tag);
	if (key)
		fprintf(w->f, " N=\"%s\"", key);
	fprintf(w->f, " T=\"%c\"", t);
	if (t != 'n' && t != 's' && t != 'i')
	{
		fputs(" C=\"", w->f);
		esc(w->f, cls);
		fputc('"', w->f);
	}
	switch (t)
	{
	case 's':
	{
		const char* s = (*env)->GetStringUTFChars(env, (jstring)v, NULL);
		fputs(" V=\"", w->f);
		esc(w->f, s ? s : "");
		fputs("\"/>", w->f);
		if (s)
			(*env)->ReleaseStringUTFChars(env, (jstring)v, s);
		break;
	}
	case 'i':
		note(w, id_get(env, v));
		fprintf(w->f, " V=\"%lld\"/>", (long long)id_get(env, v));
		break;
	case 'e':
		fputs(" V=\"", w->f);
		esc(w->f, str_get(env, (jstring)(*env)->CallObjectMethod(env, v, m_ename), cls, sizeof cls));
		fputs("\"/>", w->f);
		break;
	case 'p':
		fputs(" V=\"", w->f);
		n = (*env)->GetArrayLength(env, (jarray)v);
		for (i = 0; i < n; i++)
		{
			prim_text(env, NULL, NULL, (jarray)v, i, cls[1], buf, sizeof buf);
			fprintf(w->f, "%s%s", i ? " " : "", buf);
		}
		fputs("\"/>", w->f);
		break;
	case 'n':
		fputs("/>", w->f);
		break;
	default:
		fputs(">", w->f);
		w->path[depth] = v;
		if (t == 'o')
			put_fields(env, w, depth + 1, v);
		n = t == 'l' ? list_size(env, v) : t == 'a' ? (*env)->GetArrayLength(env, (jarray)v) : 0;
		for (i = 0; i < n; i++)
		{
			jobject e = t == 'l' ? list_get(env, v, i) : (*env)->GetObjectArrayElement(env, (jobjectArray)v, i);
			put_value(env, w, depth + 1, "E", NULL, e);
			if (e)
				(*env)->DeleteLocalRef(env, e);
		}
		fprintf(w->f, "</%s>", tag);
	}
	clear(env);
	(*env)->PopLocalFrame(env, NULL);
}

/* The non-static fields of o and of its superclasses (the outer-instance field left out). */
static void put_fields(JNIEnv* env, Out* w, int depth, jobject o)
{
	char name[128], buf[64];
	jclass k = (*env)->GetObjectClass(env, o);
	while (k)
	{
		jobjectArray fa = (jobjectArray)(*env)->CallObjectMethod(env, k, m_fields);
		clear(env);
		jsize n = fa ? (*env)->GetArrayLength(env, fa) : 0;
		for (jsize i = 0; i < n; i++)
		{
			if ((*env)->PushLocalFrame(env, 16) < 0)
				break;
			jobject f = (*env)->GetObjectArrayElement(env, fa, i);
			jclass type;
			char t = field_code(env, f, &type);
			str_get(env, (jstring)(*env)->CallObjectMethod(env, f, m_fname), name, sizeof name);
			jfieldID id = (*env)->FromReflectedField(env, f);
			clear(env);
			if (id && !((*env)->CallIntMethod(env, f, m_fmods) & 0x0008) && strncmp(name, "this$", 5))
			{
				if (t != 'L')
				{
					prim_text(env, o, id, NULL, 0, t, buf, sizeof buf);
					fprintf(w->f, "<F N=\"%s\" T=\"p\" V=\"%s\"/>", name, buf);
				}
				else
					put_value(env, w, depth, "F", name, (*env)->GetObjectField(env, o, id));
			}
			clear(env);
			(*env)->PopLocalFrame(env, NULL);
		}
		jclass s = (jclass)(*env)->CallObjectMethod(env, k, m_super);
		clear(env);
		(*env)->DeleteLocalRef(env, k);
		if (fa)
			(*env)->DeleteLocalRef(env, fa);
		k = s;
	}
}

static void put_obj(JNIEnv* env, Out* w, const char* key, jobject v)
{
	char cls[256];
	jclass k = (*env)->GetObjectClass(env, v);
	fprintf(w->f, "<Obj Key=\"%s\" T=\"o\" C=\"", key);
	esc(w->f, class_name(env, k, cls, sizeof cls));
	fputs("\">", w->f);
	(*env)->DeleteLocalRef(env, k);
	w->path[0] = v;
	put_fields(env, w, 1, v);
	fputs("</Obj>", w->f);
}

static void put_props(JNIEnv* env, Out* w, Obj* o)
{
	char key[64];
	for (int i = 0; i < COUNT(g_links); i++)
		for (int k = 0; k < 64; k++)
		{
			snprintf(key, sizeof key, g_links[i], k);
			jlong v = prop_long(o, key, ABSENT);
			if (v == ABSENT)
				break;
			note(w, v);
			fprintf(w->f, "<Link Key=\"%s\" Id=\"%lld\"/>", key, (long long)v);
			if (!strchr(g_links[i], '%'))
				break;
		}
	for (int i = 0; i < COUNT(g_values); i++)
	{
		jlong v = prop_long(o, g_values[i], ABSENT);
		if (v != ABSENT)
			fprintf(w->f, "<Value Key=\"%s\" V=\"%lld\"/>", g_values[i], (long long)v);
	}
	for (int i = 0; i < COUNT(g_objs); i++)
		for (int k = 0; k < 64; k++)
		{
			snprintf(key, sizeof key, g_objs[i], k);
			jobject v = prop_obj(o, key);
			if (!v)
				break;
			put_obj(env, w, key, v);
			if (!strchr(g_objs[i], '%'))
				break;
		}
}

JNIEXPORT jobject JNICALL Java_Model_CMvTopologyModel_SaveTopology(JNIEnv* env, jclass cls, jobject topo, jstring jpath)
{
	static const int kinds[] = { K_NODE, K_CHNODE, K_STREAM };
	static jlong ids[MAX_IDS];
	char path[1024];
	Out w;
	Obj* t = obj_of(env, topo);
	if (!t || t->kind != K_TOPOLOGY)
		return hr_bad_id(env, topo);
	if (!refl_init(env))
		return hr_err(env, E_FAIL_HR, "SaveTopology: reflection not available");
	str_get(env, jpath, path, sizeof path);
	memset(&w, 0, sizeof w);
	w.f = fopen(path, "w");
	if (!w.f)
		return hr_err(env, E_INVALID, "Cannot write the topology file %s", path);
	lock();
	jlong clock = prop_long(t, "clock", 0), card = prop_long(t, "card", 0);
	note(&w, clock);
	note(&w, card);
	fputs("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Topology Name=\"", w.f);
	esc(w.f, t->name);
	fprintf(w.f, "\" Id=\"%lld\" Card=\"%lld\" Clock=\"%lld\">", (long long)t->id, (long long)card, (long long)clock);
	for (int k = 0; k < 3; k++)
	{
		int n = obj_list(kinds[k], NULL, t->id, ids, MAX_IDS);
		for (int i = 0; i < n; i++)
		{
			Obj* o = obj_find(ids[i]);
			fprintf(w.f, "<%s", g_kinds[o->kind]);
			if (o->kind == K_STREAM)
				fprintf(w.f, " Kind=\"%s\"", o->sub);
			fprintf(w.f, " Id=\"%lld\" Name=\"", (long long)o->id);
			esc(w.f, o->name);
			fputs("\">", w.f);
			put_props(env, &w, o);
			fprintf(w.f, "</%s>", g_kinds[o->kind]);
		}
	}
	/* Connectors used by the items, also those that name their stream themselves. */
	int n = obj_list(K_CONNECTOR, NULL, 0, ids, MAX_IDS);
	for (int i = 0; i < n; i++)
	{
		Obj* u = obj_find(prop_long(obj_find(ids[i]), "user", 0));
		if (u && u->parent == t->id)
			note(&w, ids[i]);
	}
	for (int i = 0; i < w.n; i++)
	{
		Obj* o = obj_find(w.ids[i]);
		if (!o || o == t || o->parent == t->id || o->kind <= 0 || o->kind >= N_KINDS)
			continue;
		Obj* p = obj_find(o->parent);
		Obj* u = obj_find(prop_long(o, "user", 0));
		fprintf(w.f, "<Ref Of=\"%s\" Id=\"%lld\" Sub=\"%s\" Name=\"", g_kinds[o->kind], (long long)o->id, o->sub);
		esc(w.f, o->name);
		fputs("\" Parent=\"", w.f);
		esc(w.f, p ? p->name : "");
		if (u && u->parent == t->id)
			fprintf(w.f, "\" User=\"%lld", (long long)u->id);
		jobject options = prop_obj(o, "options");
		fputs(options ? "\">" : "\"/>", w.f);
		if (options)
		{
			put_obj(env, &w, "options", options);
			fputs("</Ref>", w.f);
		}
	}
	unlock();
	fputs("</Topology>\n", w.f);
	int bad = ferror(w.f);
	bad |= fclose(w.f);
	free(w.ids);
	if (bad)
		return hr_err(env, E_FAIL_HR, "Cannot write the topology file %s", path);
	return hr_ok(env);
}

/* ---------- a small XML reader ---------- */

typedef struct X
{
	char* tag;
	char** at;   /* name, value, name, value... */
	int nat;
	struct X** kid;
	int nkid;
} X;

static void x_free(X* x)
{
	if (!x)
		return;
	for (int i = 0; i < x->nkid; i++)
		x_free(x->kid[i]);
	free(x->kid);
	free(x->at);
	free(x);
}

static const char* attr(X* x, const char* name)
{
	for (int i = 0; x && i + 1 < x->nat; i += 2)
		if (!strcmp(x->at[i], name))
			return x->at[i + 1];
	return "";
}

static jlong attr_long(X* x, const char* name)
{
	return strtoll(attr(x, name), NULL, 10);
}

/* Makes room for element n of an array whose size goes 4, 8, 16... as n grows by one. */
static int grow(void** a, int n, size_t size)
{
	if (n & (n - 1) && n > 4)
		return 1;
	void* b = realloc(*a, (n < 4 ? 4 : 2 * n) * size);
	if (!b)
		return 0;
	*a = b;
	return 1;
}

/* Replaces the entities of s in place. */
static void unescape(char* s)
{
	char* d = s;
	while (*s)
	{
		if (*s != '&')
		{
			*d++ = *s++;
			continue;
		}
		char* e = strchr(s, ';');
		unsigned long c = 0;
		if (!e)
			c = '&';
		else if (s[1] == '#')
			c = s[2] == 'x' ? strtoul(s + 3, NULL, 16) : strtoul(s + 2, NULL, 10);
		else
		{
			static const char* names[] = { "amp", "lt", "gt", "quot", "apos" };
			for (int i = 0; i < 5; i++)
				if ((size_t)(e - s - 1) == strlen(names[i]) && !strncmp(s + 1, names[i], e - s - 1))
					c = "&<>\"'"[i];
		}
		s = (e && c) ? e + 1 : s + 1;
		if (!c)
			c = '?';
		if (c < 0x80)
			*d++ = (char)c;
		else if (c < 0x800)
		{
			*d++ = (char)(0xC0 | c >> 6);
			*d++ = (char)(0x80 | (c & 0x3F));
		}
		else
		{
			*d++ = (char)(0xE0 | (c >> 12 & 0x0F));
			*d++ = (char)(0x80 | (c >> 6 & 0x3F));
			*d++ = (char)(0x80 | (c & 0x3F));
		}
	}
	*d = 0;
}

static int is_space(char c)
{
	return c == ' ' || c == '\t' || c == '\r' || c == '\n';
}

/* Moves p past text, comments, declarations and processing instructions to the next tag. */
static char* next_tag(char* p)
{
	for (;;)
	{
		p = strchr(p, '<');
		if (!p)
			return NULL;
		const char* end = !strncmp(p, "<!--", 4) ? "-->" : !strncmp(p, "<![CDATA[", 9) ? "]]>"
			: p[1] == '?' ? "?>" : p[1] == '!' ? ">" : NULL;
		if (!end)
			return p;
		p = strstr(p + 2, end);
		if (!p)
			return NULL;
	}
}

/* The element starting at *pp ('<'), its end after it; NULL when malformed. */
static X* element(char** pp, int depth)
{
	char* p = *pp + 1;
	X* x = depth < 64 ? calloc(1, sizeof *x) : NULL;
	if (!x)
		return NULL;
	x->tag = p;
	while (*p && !is_space(*p) && *p != '/' && *p != '>')
		p++;
	char c = *p;
	*p++ = 0;
	if (!x->tag[0] || !c || (c == '/' && *p != '>'))
		goto bad;
	if (c == '/')
	{
		*pp = p + 1;
		return x;
	}
	while (c != '>')
	{
		while (is_space(*p))
			p++;
		if (*p == '/')
		{
			if (p[1] != '>')
				goto bad;
			*pp = p + 2;
			return x;
		}
		if (*p == '>')
		{
			p++;
			break;
		}
		char* name = p;
		while (*p && *p != '=' && !is_space(*p))
			p++;
		while (is_space(*p))
			*p++ = 0;
		if (*p != '=' || p == name)
			goto bad;
		*p++ = 0;
		while (is_space(*p))
			p++;
		char q = *p;
		char* e = (q == '"' || q == '\'') ? strchr(p + 1, q) : NULL;
		if (!e || !grow((void**)&x->at, x->nat, sizeof *x->at) || !grow((void**)&x->at, x->nat + 1, sizeof *x->at))
			goto bad;
		*e = 0;
		unescape(p + 1);
		x->at[x->nat++] = name;
		x->at[x->nat++] = p + 1;
		p = e + 1;
	}
	for (;;)
	{
		p = next_tag(p);
		if (!p)
			goto bad;
		if (p[1] == '/')
		{
			size_t n = strlen(x->tag);
			if (strncmp(p + 2, x->tag, n) || (p[2 + n] != '>' && !is_space(p[2 + n])))
				goto bad;
			p = strchr(p + 2 + n, '>');
			if (!p)
				goto bad;
			*pp = p + 1;
			return x;
		}
		X* k = element(&p, depth + 1);
		if (!k || !grow((void**)&x->kid, x->nkid, sizeof *x->kid))
		{
			x_free(k);
			goto bad;
		}
		x->kid[x->nkid++] = k;
	}
bad:
	x_free(x);
	return NULL;
}

/* The root element of the file (buf is changed and must outlive it). */
static X* parse(char* buf)
{
	char* p = next_tag(buf);
	X* x = p ? element(&p, 0) : NULL;
	if (x && next_tag(p))
	{
		x_free(x);
		x = NULL;
	}
	return x;
}

/* ---------- loading ---------- */

typedef struct
{
	jlong* from;
	jlong* to;
	int n;
} Map;

static void map_add(Map* m, jlong from, jlong to)
{
	if (grow((void**)&m->from, m->n, sizeof *m->from) && grow((void**)&m->to, m->n, sizeof *m->to))
	{
		m->from[m->n] = from;
		m->to[m->n++] = to;
	}
}

static jlong map_get(Map* m, jlong from)
{
	for (int i = 0; from && i < m->n; i++)
		if (m->from[i] == from)
			return m->to[i];
	return 0;
}

static char* slashed(const char* dotted, char* buf, int size)
{
	snprintf(buf, size, "%s", dotted);
	for (char* p = buf; *p; p++)
		if (*p == '.')
			*p = '/';
	return buf;
}

static void get_fields(JNIEnv* env, Map* m, X* e, jobject o);

/* The value an element describes (local ref, NULL for null or unknown). cur is the value the
   field holds now: an object of the same class is filled in place. outer is the object that
   holds the field (the outer instance of an inner class). */
static jobject get_value(JNIEnv* env, Map* m, X* e, jobject cur, jobject outer)
{
	char cls[256];
	char t = attr(e, "T")[0];
	const char* v = attr(e, "V");
	jobject r = NULL;
	slashed(attr(e, "C"), cls, sizeof cls);
	if (t == 's')
		return (*env)->NewStringUTF(env, v);
	if (t == 'i')
		return id_new(env, map_get(m, strtoll(v, NULL, 10)));
	if (t == 'e')
		return enum_const(env, cls, v);
	jclass k = (t == 'o' || t == 'l' || t == 'a' || t == 'p') ? (*env)->FindClass(env, cls) : NULL;
	clear(env);
	if (!k)
		return NULL;
	if (t == 'p')
	{
		jsize n = 0;
		char* end;
		for (const char* s = v; strtod(s, &end), end != s; n++)
			s = end;
		switch (cls[1])
		{
		case 'I': r = (*env)->NewIntArray(env, n); break;
		case 'J': r = (*env)->NewLongArray(env, n); break;
		case 'Z': r = (*env)->NewBooleanArray(env, n); break;
		case 'B': r = (*env)->NewByteArray(env, n); break;
		case 'C': r = (*env)->NewCharArray(env, n); break;
		case 'S': r = (*env)->NewShortArray(env, n); break;
		case 'F': r = (*env)->NewFloatArray(env, n); break;
		case 'D': r = (*env)->NewDoubleArray(env, n); break;
		}
		const char* s = v;
		for (jsize i = 0; r && i < n; i++, s = end)
		{
			prim_set(env, NULL, NULL, (jarray)r, i, cls[1], s);
			strtod(s, &end);
		}
	}
	else if (t == 'a')
	{
		char comp[256];
		snprintf(comp, sizeof comp, "%s", cls + 1);
		if (comp[0] == 'L')
		{
			memmove(comp, comp + 1, strlen(comp));
			comp[strlen(comp) - 1] = 0;
		}
		jclass ck = (*env)->FindClass(env, comp);
		clear(env);
		r = ck ? (*env)->NewObjectArray(env, e->nkid, ck, NULL) : NULL;
		for (int i = 0; r && i < e->nkid; i++)
		{
			jobject x = get_value(env, m, e->kid[i], NULL, NULL);
			(*env)->SetObjectArrayElement(env, (jobjectArray)r, i, x);
			clear(env);
			if (x)
				(*env)->DeleteLocalRef(env, x);
		}
	}
	else
	{
		jclass have = (cur && t == 'o') ? (*env)->GetObjectClass(env, cur) : NULL;
		if (have && (*env)->IsSameObject(env, have, k))
			r = (*env)->NewLocalRef(env, cur);
		else
		{
			cur = NULL;
			jmethodID init = (*env)->GetMethodID(env, k, "<init>", "()V");
			clear(env);
			r = init ? (*env)->NewObject(env, k, init) : NULL;
			clear(env);
			if (!r)
				r = (*env)->AllocObject(env, k);
			clear(env);
		}
		if (have)
			(*env)->DeleteLocalRef(env, have);
		if (r && t == 'l')
			for (int i = 0; i < e->nkid; i++)
			{
				jobject x = get_value(env, m, e->kid[i], NULL, NULL);
				list_add(env, r, x);
				if (x)
					(*env)->DeleteLocalRef(env, x);
			}
		else if (r)
		{
			if (!cur && outer)
			{
				/* A new instance of an inner class gets the object that holds it as its outer one. */
				jobject fo = (*env)->CallObjectMethod(env, k, m_field, (*env)->NewStringUTF(env, "this$0"));
				clear(env);
				jclass type;
				if (fo && field_code(env, fo, &type) == 'L' && (*env)->IsInstanceOf(env, outer, type))
					(*env)->SetObjectField(env, r, (*env)->FromReflectedField(env, fo), outer);
				clear(env);
			}
			get_fields(env, m, e, r);
		}
	}
	(*env)->DeleteLocalRef(env, k);
	clear(env);
	return r;
}

/* Sets the fields of o named by the <F> children of e. */
static void get_fields(JNIEnv* env, Map* m, X* e, jobject o)
{
	for (int i = 0; i < e->nkid; i++)
	{
		X* c = e->kid[i];
		if (strcmp(c->tag, "F") || (*env)->PushLocalFrame(env, 16) < 0)
			continue;
		jstring name = (*env)->NewStringUTF(env, attr(c, "N"));
		jobject f = NULL;
		for (jclass k = (*env)->GetObjectClass(env, o); k && !f; )
		{
			f = (*env)->CallObjectMethod(env, k, m_field, name);
			clear(env);
			k = f ? k : (jclass)(*env)->CallObjectMethod(env, k, m_super);
		}
		jclass type = NULL;
		char t = f ? field_code(env, f, &type) : 0;
		jfieldID id = f ? (*env)->FromReflectedField(env, f) : NULL;
		clear(env);
		if (id && t != 'L')
			prim_set(env, o, id, NULL, 0, t, attr(c, "V"));
		else if (id)
		{
			jobject cur = (*env)->GetObjectField(env, o, id);
			jobject v = get_value(env, m, c, cur, o);
			if (!v ? attr(c, "T")[0] == 'n' : (*env)->IsInstanceOf(env, v, type))
				(*env)->SetObjectField(env, o, id, v);
		}
		clear(env);
		(*env)->PopLocalFrame(env, NULL);
	}
}

/* A new object from an <Obj> element (local ref). */
static jobject get_obj(JNIEnv* env, Map* m, X* e)
{
	return get_value(env, m, e, NULL, NULL);
}

static X* child(X* x, const char* tag, const char* key)
{
	for (int i = 0; i < x->nkid; i++)
		if (!strcmp(x->kid[i]->tag, tag) && !strcmp(attr(x->kid[i], "Key"), key))
			return x->kid[i];
	return NULL;
}

/* A new CMvID of the object a saved link names now (0 when it has none). */
static jobject link_id(JNIEnv* env, Map* m, X* item, const char* key)
{
	return id_new(env, map_get(m, attr_long(child(item, "Link", key), "Id")));
}

/* The object a <Ref> names, found by kind, sub-kind, name and parent name (codec settings are
   made anew). */
static jlong resolve(JNIEnv* env, Map* m, X* r, jlong card)
{
	static jlong ids[MAX_IDS];
	int kind = 0;
	for (int i = 1; i < N_KINDS; i++)
		if (!strcmp(attr(r, "Of"), g_kinds[i]))
			kind = i;
	if (kind == K_CARD)
		return card;
	if (kind == K_CODECSET)
	{
		Obj* c = obj_new(K_CODECSET, attr(r, "Sub"), card, attr(r, "Name"));
		X* x = child(r, "Obj", "options");
		jobject o = x ? get_obj(env, m, x) : NULL;
		if (c && o)
			prop_set_obj(env, c, "options", o);
		return c ? c->id : 0;
	}
	int n = kind ? obj_list(kind, attr(r, "Sub"), 0, ids, MAX_IDS) : 0;
	for (int i = 0; i < n; i++)
	{
		Obj* o = obj_find(ids[i]);
		Obj* p = o ? obj_find(o->parent) : NULL;
		if (o && !strcmp(o->name, attr(r, "Name")) && (p ? !strcmp(p->name, attr(r, "Parent")) : !attr(r, "Parent")[0]))
			return o->id;
	}
	return 0;
}

static int failed(JNIEnv* env, jobject hr)
{
	return !hr || fld_int(env, hr, "m_iErrorCode") != 0;
}

/* Creates one saved item in topology topo; returns the hr of its Create native, NULL when the
   item is not made here. */
static jobject create(JNIEnv* env, jclass cls, Map* m, X* x, jobject topo, jobject out)
{
	jobject s = NULL, v = NULL, a = NULL, vanc = NULL;
	X* e;
	if ((e = child(x, "Obj", "settings")) || (e = child(x, "Obj", "node")))
		s = get_obj(env, m, e);
	if (!strcmp(x->tag, "Node"))
	{
		if (attr_long(child(x, "Value", "link"), "V"))
			return NULL;
		if (attr_long(child(x, "Value", "type"), "V") == 5)
			return TM(CreateAliasCardNode)(env, cls, topo, (*env)->NewStringUTF(env, attr(x, "Name")), link_id(env, m, x, "ref"), out);
		if ((e = child(x, "Obj", "video")))
			v = get_obj(env, m, e);
		if ((e = child(x, "Obj", "audio")))
			a = get_obj(env, m, e);
		if ((e = child(x, "Obj", "vanc")))
			vanc = get_obj(env, m, e);
		return TM(CreateNode)(env, cls, topo, s, v, a, vanc, out);
	}
	if (!strcmp(x->tag, "CompressedHostNode"))
		return TM(CreateCompressedHostNode)(env, cls, topo, s, out);
	const char* k = attr(x, "Kind");
#define L(key) link_id(env, m, x, key)
	if (!strcmp(k, "Input"))
		return TM(CreateInputStream)(env, cls, topo, L("output"), s, s ? fld_obj(env, s, "m_videoInputStreamSettings") : NULL,
			s ? fld_obj(env, s, "m_audioInputStreamSettings") : NULL, out);
	if (!strcmp(k, "Output"))
		return TM(CreateOutputStream)(env, cls, topo, L("input"), s, out);
	if (!strcmp(k, "Mixer"))
		return TM(CreateMixerStream)(env, cls, topo, NULL, NULL, 0, s, out);
	if (!strcmp(k, "Writer"))
		return TM(CreateWriterStream)(env, cls, topo, s, L("videoCodecSettingsInterface"), L("audioCodecSettingsInterface"), out);
	if (!strcmp(k, "Encoder"))
		return TM(CreateEncoderStream)(env, cls, topo, s, L("codecSettings"), L("input"), L("output"), out);
	if (!strcmp(k, "Decoder"))
		return TM(CreateDecoderStream)(env, cls, topo, s, L("input"), L("output"), out);
	if (!strcmp(k, "Echo"))
		return TM(CreateEchoStream)(env, cls, topo, s, L("input"), L("output"), out);
	if (!strcmp(k, "Muxer"))
		return TM(CreateMuxerStream)(env, cls, topo, s, L("videoInputNode"), L("audioInputNode"), L("vancInputNode"),
			L("output"), L("videoCodecSettings"), L("audioCodecSettings"), out);
#undef L
	for (int i = 0; i < COUNT(g_create3); i++)
		if (!strcmp(k, g_create3[i].sub))
			return g_create3[i].fn(env, cls, topo, s, out);
	return NULL;   /* CG and live-window streams */
}

/* Gives a created item the saved name, links, values and settings objects. */
static void restore(JNIEnv* env, Map* m, X* x, Obj* o)
{
	snprintf(o->name, sizeof o->name, "%s", attr(x, "Name"));
	for (int i = 0; i < x->nkid; i++)
	{
		X* c = x->kid[i];
		const char* key = attr(c, "Key");
		if (!strcmp(c->tag, "Link"))
		{
			jlong id = map_get(m, attr_long(c, "Id"));
			Obj* conn = obj_find(id);
			prop_set_long(o, key, id);
			if (conn && conn->kind == K_CONNECTOR)
				prop_set_long(conn, "user", o->id);
		}
		else if (!strcmp(c->tag, "Value"))
			prop_set_long(o, key, attr_long(c, "V"));
		else if (!strcmp(c->tag, "Obj"))
		{
			jobject v = get_obj(env, m, c);
			if (v)
				prop_set_obj(env, o, key, v);
		}
	}
}

JNIEXPORT jobject JNICALL Java_Model_CMvSystemModel_LoadTopology(JNIEnv* env, jclass cls, jobject sys, jobject card,
	jstring jpath, jobject out)
{
	char path[1024], msg[512];
	Map m = { 0 };
	X* root = NULL;
	jobject hr = NULL;
	str_get(env, jpath, path, sizeof path);
	Obj* c = obj_of(env, card);
	if (!c || c->kind != K_CARD)
		return hr_bad_id(env, card);
	if (!refl_init(env))
		return hr_err(env, E_FAIL_HR, "LoadTopology: reflection not available");
	FILE* f = fopen(path, "rb");
	char* buf = NULL;
	if (f && fseek(f, 0, SEEK_END) == 0)
	{
		long size = ftell(f);
		buf = size >= 0 ? malloc(size + 1) : NULL;
		rewind(f);
		if (buf)
			buf[fread(buf, 1, size, f)] = 0;
	}
	if (f)
		fclose(f);
	if (!buf)
		return hr_err(env, E_INVALID, "Cannot read the topology file %s", path);
	root = parse(buf);
	if (!root || strcmp(root->tag, "Topology") || !attr(root, "Name")[0])
	{
		x_free(root);
		free(buf);
		return hr_err(env, E_INVALID, "%s is not a topology file", path);
	}

	for (int i = 0; i < root->nkid; i++)
		if (!strcmp(root->kid[i]->tag, "Ref"))
			map_add(&m, attr_long(root->kid[i], "Id"), resolve(env, &m, root->kid[i], c->id));
	jlong clock = map_get(&m, attr_long(root, "Clock"));
	Obj* k = obj_find(clock);
	if (!k || k->kind != K_CLOCK || (k->parent != c->id && k->parent != sys_id()))
		obj_list(K_CLOCK, "Genlock", c->id, &clock, 1);
	jobject topo = id_new(env, 0);
	hr = Java_Model_CMvSystemModel_CreateTopologyEx(env, cls, sys, id_new(env, clock),
		(*env)->NewStringUTF(env, attr(root, "Name")), card, topo);
	if (!failed(env, hr))
	{
		map_add(&m, attr_long(root, "Id"), id_get(env, topo));
		for (int i = 0; i < root->nkid; i++)
		{
			X* x = root->kid[i];
			if (strcmp(x->tag, "Node") && strcmp(x->tag, "CompressedHostNode") && strcmp(x->tag, "Stream"))
				continue;
			if ((*env)->PushLocalFrame(env, 64) < 0)
				break;
			jobject id = id_new(env, 0);
			jobject r = create(env, cls, &m, x, topo, id);
			Obj* o = failed(env, r) ? NULL : obj_find(id_get(env, id));
			if (r && !o)
				fprintf(stderr, "mvTopologyBackEnd stand-in: %s \"%s\" not loaded: %s\n", x->tag, attr(x, "Name"),
					fld_str(env, r, "m_strErrorMessage", msg, sizeof msg));
			map_add(&m, attr_long(x, "Id"), o ? o->id : 0);
			if (o)
				restore(env, &m, x, o);
			(*env)->PopLocalFrame(env, NULL);
		}
		/* Connectors that name their stream themselves (AES/EBU outputs). */
		for (int i = 0; i < root->nkid; i++)
		{
			X* x = root->kid[i];
			Obj* conn = obj_find(map_get(&m, attr_long(x, "Id")));
			jlong user = map_get(&m, attr_long(x, "User"));
			if (!strcmp(x->tag, "Ref") && conn && conn->kind == K_CONNECTOR && user)
				prop_set_long(conn, "user", user);
		}
		id_set(env, out, id_get(env, topo));
	}
	x_free(root);
	free(buf);
	free(m.from);
	free(m.to);
	return hr;
}
