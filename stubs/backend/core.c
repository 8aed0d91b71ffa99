/*
 * Stand-in for the card's library mvTopologyBackEnd (a device that is not here).
 * core.c: the object store, the property bag, JNI helpers, main-controller callbacks
 * and deferred calls declared in core.h.
 */
#define _GNU_SOURCE
#include "core.h"

#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

/* ---------- globals ---------- */

static JavaVM* g_vm;
static pthread_mutex_t g_lock = PTHREAD_RECURSIVE_MUTEX_INITIALIZER_NP;
static pthread_mutex_t g_ctl_lock = PTHREAD_MUTEX_INITIALIZER;
static jobject g_controller;   /* global ref of the CMvMainController */
static jobject g_loader;       /* class loader of the Java classes (global ref) */
static jlong g_next_id = 0x1000;
static struct timespec g_start;

void lock(void) { pthread_mutex_lock(&g_lock); }
void unlock(void) { pthread_mutex_unlock(&g_lock); }

static void clear_exc(JNIEnv* env)
{
	if (env && (*env)->ExceptionCheck(env))
	{
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}

/* Instance calls without arguments; a Java exception is printed and cleared. */
static jobject call_obj(JNIEnv* env, jobject o, jmethodID m)
{
	jobject r = (*env)->CallObjectMethod(env, o, m);
	clear_exc(env);
	return r;
}

static jint call_int(JNIEnv* env, jobject o, jmethodID m)
{
	jint r = (*env)->CallIntMethod(env, o, m);
	clear_exc(env);
	return r;
}

static jboolean call_bool(JNIEnv* env, jobject o, jmethodID m)
{
	jboolean r = (*env)->CallBooleanMethod(env, o, m);
	clear_exc(env);
	return r;
}

/* ---------- classes and method ids ---------- */

typedef struct { char name[96]; jclass cls; } NamedCls;
static NamedCls g_cls[256];
static int g_ncls;

static jmethodID m_loadClass, m_getName, m_getDeclaredFields, m_getSuperclass, m_isArray,
	m_isPrimitive, m_getComponentType, m_fldModifiers, m_fldName, m_fldType, m_listSize,
	m_listGet, m_listAdd, m_ordinal, m_hrInit, m_idInit, m_idGet, m_idSet, m_alInit;
static jclass c_class, c_field, c_list, c_arrayList, c_enum, c_hr, c_id;

/* Global ref of a class by slash name; NULL (exception cleared) when not found. */
static jclass cls_get(JNIEnv* env, const char* name)
{
	jclass found = NULL;
	int i;
	if (!env || !name)
		return NULL;
	lock();
	for (i = 0; i < g_ncls; i++)
		if (!strcmp(g_cls[i].name, name))
		{
			found = g_cls[i].cls;
			break;
		}
	unlock();
	if (found)
		return found;

	jclass c = (*env)->FindClass(env, name);
	if (!c)
	{
		(*env)->ExceptionClear(env);
		if (g_loader && m_loadClass)
		{
			char dotted[96];
			snprintf(dotted, sizeof dotted, "%s", name);
			for (char* p = dotted; *p; p++)
				if (*p == '/')
					*p = '.';
			jstring s = (*env)->NewStringUTF(env, dotted);
			c = (jclass)(*env)->CallObjectMethod(env, g_loader, m_loadClass, s);
			(*env)->DeleteLocalRef(env, s);
			if ((*env)->ExceptionCheck(env))
			{
				(*env)->ExceptionClear(env);
				c = NULL;
			}
		}
	}
	if (!c)
	{
		fprintf(stderr, "mvTopologyBackEnd stand-in: class %s not found\n", name);
		return NULL;
	}
	found = (jclass)(*env)->NewGlobalRef(env, c);
	(*env)->DeleteLocalRef(env, c);
	lock();
	if (g_ncls < (int)(sizeof g_cls / sizeof g_cls[0]) && strlen(name) < sizeof g_cls[0].name)
	{
		snprintf(g_cls[g_ncls].name, sizeof g_cls[0].name, "%s", name);
		g_cls[g_ncls++].cls = found;
	}
	unlock();
	return found;
}

/* Looks up the JDK and Util classes once. Returns 0 when something is missing. */
static int init_refs(JNIEnv* env)
{
	static int done;
	if (done)
		return 1;
	if (!env)
		return 0;
	lock();
	if (!done)
	{
		c_class = cls_get(env, "java/lang/Class");
		c_field = cls_get(env, "java/lang/reflect/Field");
		c_list = cls_get(env, "java/util/List");
		c_arrayList = cls_get(env, "java/util/ArrayList");
		c_enum = cls_get(env, "java/lang/Enum");
		c_hr = cls_get(env, "Util/CMvHresult");
		c_id = cls_get(env, "Util/CMvID");
		if (c_class && c_field && c_list && c_arrayList && c_enum && c_hr && c_id)
		{
			m_getName = (*env)->GetMethodID(env, c_class, "getName", "()Ljava/lang/String;");
			m_getDeclaredFields = (*env)->GetMethodID(env, c_class, "getDeclaredFields", "()[Ljava/lang/reflect/Field;");
			m_getSuperclass = (*env)->GetMethodID(env, c_class, "getSuperclass", "()Ljava/lang/Class;");
			m_isArray = (*env)->GetMethodID(env, c_class, "isArray", "()Z");
			m_isPrimitive = (*env)->GetMethodID(env, c_class, "isPrimitive", "()Z");
			m_getComponentType = (*env)->GetMethodID(env, c_class, "getComponentType", "()Ljava/lang/Class;");
			m_fldModifiers = (*env)->GetMethodID(env, c_field, "getModifiers", "()I");
			m_fldName = (*env)->GetMethodID(env, c_field, "getName", "()Ljava/lang/String;");
			m_fldType = (*env)->GetMethodID(env, c_field, "getType", "()Ljava/lang/Class;");
			m_listSize = (*env)->GetMethodID(env, c_list, "size", "()I");
			m_listGet = (*env)->GetMethodID(env, c_list, "get", "(I)Ljava/lang/Object;");
			m_listAdd = (*env)->GetMethodID(env, c_list, "add", "(Ljava/lang/Object;)Z");
			m_alInit = (*env)->GetMethodID(env, c_arrayList, "<init>", "()V");
			m_ordinal = (*env)->GetMethodID(env, c_enum, "ordinal", "()I");
			m_hrInit = (*env)->GetMethodID(env, c_hr, "<init>", "(ILjava/lang/String;)V");
			m_idInit = (*env)->GetMethodID(env, c_id, "<init>", "(J)V");
			m_idGet = (*env)->GetMethodID(env, c_id, "getID", "()J");
			m_idSet = (*env)->GetMethodID(env, c_id, "setID", "(J)V");
			if ((*env)->ExceptionCheck(env))
				clear_exc(env);
			else
				done = 1;
		}
	}
	unlock();
	return done;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM* vm, void* reserved)
{
	JNIEnv* env = NULL;
	(void)reserved;
	g_vm = vm;
	clock_gettime(CLOCK_MONOTONIC, &g_start);
	if ((*vm)->GetEnv(vm, (void**)&env, JNI_VERSION_1_8) != JNI_OK)
		return JNI_VERSION_1_8;
	/* Keep the class loader of the program's classes for threads started here. */
	jclass hr = (*env)->FindClass(env, "Util/CMvHresult");
	if (hr)
	{
		jclass cc = (*env)->FindClass(env, "java/lang/Class");
		jmethodID gl = (*env)->GetMethodID(env, cc, "getClassLoader", "()Ljava/lang/ClassLoader;");
		jobject ld = call_obj(env, hr, gl);
		if (ld)
		{
			jclass lc = (*env)->FindClass(env, "java/lang/ClassLoader");
			m_loadClass = (*env)->GetMethodID(env, lc, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
			g_loader = (*env)->NewGlobalRef(env, ld);
		}
	}
	clear_exc(env);
	init_refs(env);
	return JNI_VERSION_1_8;
}

JNIEnv* attach(void)
{
	JNIEnv* env = NULL;
	if (!g_vm)
		return NULL;
	jint r = (*g_vm)->GetEnv(g_vm, (void**)&env, JNI_VERSION_1_8);
	if (r == JNI_EDETACHED)
	{
		if ((*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void**)&env, NULL) != JNI_OK)
			return NULL;
	}
	else if (r != JNI_OK)
		return NULL;
	return env;
}

jlong now_ms(void)
{
	struct timespec t;
	clock_gettime(CLOCK_MONOTONIC, &t);
	return (jlong)(t.tv_sec - g_start.tv_sec) * 1000 + (t.tv_nsec - g_start.tv_nsec) / 1000000;
}

/* ---------- object store ---------- */

enum { P_LONG, P_STR, P_OBJ };

typedef struct
{
	char key[32];
	int type;
	jlong l;
	char* s;
	size_t cap;
	jobject o;
} Prop;

typedef struct
{
	Obj o;   /* first member: an Obj* is an Ent* */
	Prop* p;
	int np, capp;
} Ent;

static Ent** g_ents;
static int g_nents, g_capents;

Obj* obj_new(int kind, const char* sub, jlong parent, const char* name)
{
	Ent* e = calloc(1, sizeof *e);
	if (!e)
		return NULL;
	lock();
	if (g_nents == g_capents)
	{
		int n = g_capents ? g_capents * 2 : 256;
		Ent** a = realloc(g_ents, n * sizeof *a);
		if (!a)
		{
			unlock();
			free(e);
			return NULL;
		}
		g_ents = a;
		g_capents = n;
	}
	e->o.id = g_next_id++;
	e->o.kind = kind;
	snprintf(e->o.sub, sizeof e->o.sub, "%s", sub ? sub : "");
	e->o.parent = parent;
	snprintf(e->o.name, sizeof e->o.name, "%s", name ? name : "");
	g_ents[g_nents++] = e;
	unlock();
	return &e->o;
}

static int ent_index(jlong id)
{
	for (int i = 0; i < g_nents; i++)
		if (g_ents[i]->o.id == id)
			return i;
	return -1;
}

Obj* obj_find(jlong id)
{
	Obj* o = NULL;
	if (!id)
		return NULL;
	lock();
	int i = ent_index(id);
	if (i >= 0)
		o = &g_ents[i]->o;
	unlock();
	return o;
}

Obj* obj_of(JNIEnv* env, jobject cmvid)
{
	if (!cmvid)
		return NULL;
	return obj_find(id_get(env, cmvid));
}

Obj* obj_by_name(int kind, jlong parent, const char* name)
{
	Obj* o = NULL;
	if (!name)
		return NULL;
	lock();
	for (int i = 0; i < g_nents; i++)
	{
		Obj* c = &g_ents[i]->o;
		if (c->kind == kind && (!parent || c->parent == parent) && !strcmp(c->name, name))
		{
			o = c;
			break;
		}
	}
	unlock();
	return o;
}

int obj_list(int kind, const char* sub, jlong parent, jlong* out, int max)
{
	int n = 0;
	lock();
	for (int i = 0; i < g_nents && n < max; i++)
	{
		Obj* c = &g_ents[i]->o;
		if (c->kind == kind && (!sub || !strcmp(c->sub, sub)) && (!parent || c->parent == parent))
			out[n++] = c->id;
	}
	unlock();
	return n;
}

/* The entry's memory is kept (a pointer handed out earlier stays readable); only its Java
   references are released and it leaves the store. */
void obj_destroy(JNIEnv* env, jlong id)
{
	if (!id)
		return;
	if (!env)
		env = attach();
	lock();
	int i = ent_index(id);
	if (i < 0)
	{
		unlock();
		return;
	}
	Ent* e = g_ents[i];
	memmove(g_ents + i, g_ents + i + 1, (g_nents - i - 1) * sizeof *g_ents);
	g_nents--;
	for (int k = 0; k < e->np; k++)
		if (e->p[k].type == P_OBJ && e->p[k].o)
		{
			if (env)
				(*env)->DeleteGlobalRef(env, e->p[k].o);
			e->p[k].o = NULL;
		}
	/* Children (restart the scan after each, the array changes). */
	for (;;)
	{
		jlong child = 0;
		for (int k = 0; k < g_nents; k++)
			if (g_ents[k]->o.parent == id)
			{
				child = g_ents[k]->o.id;
				break;
			}
		if (!child)
			break;
		obj_destroy(env, child);
	}
	unlock();
}

jlong sys_id(void)
{
	jlong id = 0;
	obj_list(K_SYSTEM, NULL, 0, &id, 1);
	return id;
}

jlong card_id(void)
{
	jlong id = 0;
	obj_list(K_CARD, NULL, 0, &id, 1);
	return id;
}

/* ---------- property bag ---------- */

static Prop* prop_find(Obj* o, const char* key)
{
	Ent* e = (Ent*)o;
	for (int i = 0; i < e->np; i++)
		if (!strcmp(e->p[i].key, key))
			return &e->p[i];
	return NULL;
}

static Prop* prop_make(Obj* o, const char* key, int type)
{
	Ent* e = (Ent*)o;
	Prop* p = prop_find(o, key);
	if (p)
	{
		p->type = type;
		return p;
	}
	if (e->np == e->capp)
	{
		int n = e->capp ? e->capp * 2 : 8;
		Prop* a = realloc(e->p, n * sizeof *a);
		if (!a)
			return NULL;
		e->p = a;
		e->capp = n;
	}
	p = &e->p[e->np++];
	memset(p, 0, sizeof *p);
	snprintf(p->key, sizeof p->key, "%s", key);
	p->type = type;
	return p;
}

void prop_set_long(Obj* o, const char* key, jlong v)
{
	if (!o || !key)
		return;
	lock();
	Prop* p = prop_make(o, key, P_LONG);
	if (p)
		p->l = v;
	unlock();
}

jlong prop_long(Obj* o, const char* key, jlong def)
{
	if (!o || !key)
		return def;
	lock();
	Prop* p = prop_find(o, key);
	jlong v = (p && p->type == P_LONG) ? p->l : def;
	unlock();
	return v;
}

/* A string that grows gets a new buffer; the old one is left alone (it may still be read). */
void prop_set_str(Obj* o, const char* key, const char* s)
{
	if (!o || !key)
		return;
	if (!s)
		s = "";
	lock();
	Prop* p = prop_make(o, key, P_STR);
	if (p)
	{
		size_t n = strlen(s) + 1;
		if (!p->s || p->cap < n)
		{
			size_t cap = n < 64 ? 64 : n;
			char* b = malloc(cap);
			if (b)
			{
				p->s = b;
				p->cap = cap;
			}
		}
		if (p->s && p->cap >= n)
			memcpy(p->s, s, n);
	}
	unlock();
}

const char* prop_str(Obj* o, const char* key, const char* def)
{
	if (!o || !key)
		return def;
	lock();
	Prop* p = prop_find(o, key);
	const char* v = (p && p->type == P_STR && p->s) ? p->s : def;
	unlock();
	return v;
}

void prop_set_obj(JNIEnv* env, Obj* o, const char* key, jobject settings)
{
	if (!env || !o || !key)
		return;
	lock();
	Prop* p = prop_find(o, key);
	jobject old = (p && p->type == P_OBJ) ? p->o : NULL;
	if (!settings)
	{
		if (old)
			(*env)->DeleteGlobalRef(env, old);
		if (p)
			p->o = NULL;
		unlock();
		return;
	}
	if (old && !(*env)->IsSameObject(env, old, settings))
	{
		jclass a = (*env)->GetObjectClass(env, old);
		jclass b = (*env)->GetObjectClass(env, settings);
		int same = (*env)->IsSameObject(env, a, b);
		(*env)->DeleteLocalRef(env, a);
		(*env)->DeleteLocalRef(env, b);
		if (same)
		{
			/* Same class: refresh in place so the stored reference stays valid. */
			copy_fields(env, settings, old);
			unlock();
			return;
		}
	}
	else if (old)
	{
		unlock();
		return;
	}
	jobject c = clone_obj(env, settings);
	if (c)
	{
		p = prop_make(o, key, P_OBJ);
		if (p)
		{
			if (old)
				(*env)->DeleteGlobalRef(env, old);
			p->o = (*env)->NewGlobalRef(env, c);
		}
		(*env)->DeleteLocalRef(env, c);
	}
	unlock();
}

jobject prop_obj(Obj* o, const char* key)
{
	if (!o || !key)
		return NULL;
	lock();
	Prop* p = prop_find(o, key);
	jobject v = (p && p->type == P_OBJ) ? p->o : NULL;
	unlock();
	return v;
}

int prop_get_obj(JNIEnv* env, Obj* o, const char* key, jobject dst)
{
	int r = 0;
	if (!env || !o || !key || !dst)
		return 0;
	lock();
	jobject v = prop_obj(o, key);
	if (v)
	{
		copy_fields(env, v, dst);
		r = 1;
	}
	unlock();
	return r;
}

/* ---------- results, ids, strings ---------- */

jobject hr_err(JNIEnv* env, int code, const char* fmt, ...)
{
	char buf[512];
	va_list ap;
	if (!env || !init_refs(env))
		return NULL;
	va_start(ap, fmt);
	vsnprintf(buf, sizeof buf, fmt ? fmt : "", ap);
	va_end(ap);
	jstring s = str_new(env, buf);
	jobject r = (*env)->NewObject(env, c_hr, m_hrInit, (jint)code, s);
	(*env)->DeleteLocalRef(env, s);
	clear_exc(env);
	return r;
}

jobject hr_ok(JNIEnv* env)
{
	return hr_err(env, 0, "No error");
}

jobject hr_bad_id(JNIEnv* env, jobject cmvid)
{
	if (!cmvid)
		return hr_err(env, E_INVALID, "Null id");
	return hr_err(env, E_INVALID, "Unknown id %lld", (long long)id_get(env, cmvid));
}

jlong id_get(JNIEnv* env, jobject cmvid)
{
	if (!env || !cmvid || !init_refs(env) || !(*env)->IsInstanceOf(env, cmvid, c_id))
		return 0;
	jlong v = (*env)->CallLongMethod(env, cmvid, m_idGet);
	clear_exc(env);
	return v;
}

void id_set(JNIEnv* env, jobject cmvid, jlong v)
{
	if (!env || !cmvid || !init_refs(env) || !(*env)->IsInstanceOf(env, cmvid, c_id))
		return;
	(*env)->CallVoidMethod(env, cmvid, m_idSet, v);
	clear_exc(env);
}

jobject id_new(JNIEnv* env, jlong v)
{
	if (!env || !init_refs(env))
		return NULL;
	jobject r = (*env)->NewObject(env, c_id, m_idInit, v);
	clear_exc(env);
	return r;
}

jstring str_new(JNIEnv* env, const char* s)
{
	if (!env)
		return NULL;
	jstring r = (*env)->NewStringUTF(env, s ? s : "");
	clear_exc(env);
	return r;
}

char* str_get(JNIEnv* env, jstring s, char* buf, int size)
{
	if (!buf || size <= 0)
		return buf;
	buf[0] = 0;
	if (!env || !s)
		return buf;
	const char* c = (*env)->GetStringUTFChars(env, s, NULL);
	if (c)
	{
		snprintf(buf, size, "%s", c);
		(*env)->ReleaseStringUTFChars(env, s, c);
	}
	clear_exc(env);
	return buf;
}

/* ---------- enums ---------- */

jobject enum_at(JNIEnv* env, const char* cls, int ordinal)
{
	char sig[128];
	jclass c = cls_get(env, cls);
	if (!c)
		return NULL;
	snprintf(sig, sizeof sig, "()[L%s;", cls);
	jmethodID m = (*env)->GetStaticMethodID(env, c, "values", sig);
	if (!m)
	{
		clear_exc(env);
		return NULL;
	}
	jobjectArray a = (jobjectArray)(*env)->CallStaticObjectMethod(env, c, m);
	clear_exc(env);
	jobject r = NULL;
	if (a)
	{
		jsize n = (*env)->GetArrayLength(env, a);
		/* Out of range gives the first constant: callers switch on the result. */
		if (n > 0)
			r = (*env)->GetObjectArrayElement(env, a, (ordinal >= 0 && ordinal < n) ? ordinal : 0);
		(*env)->DeleteLocalRef(env, a);
	}
	clear_exc(env);
	return r;
}

jobject enum_from_int(JNIEnv* env, const char* cls, int v)
{
	char sig[128];
	jclass c = cls_get(env, cls);
	if (!c)
		return NULL;
	snprintf(sig, sizeof sig, "(I)L%s;", cls);
	jmethodID m = (*env)->GetStaticMethodID(env, c, "fromInt", sig);
	jobject r = NULL;
	if (m)
		r = (*env)->CallStaticObjectMethod(env, c, m, (jint)v);
	else
		(*env)->ExceptionClear(env);   /* no fromInt: v is taken as the ordinal */
	clear_exc(env);
	if (!r)
		r = enum_at(env, cls, m ? 0 : v);
	return r;
}

jobject enum_const(JNIEnv* env, const char* cls, const char* name)
{
	char sig[128];
	jclass c = cls_get(env, cls);
	if (!c || !name)
		return NULL;
	snprintf(sig, sizeof sig, "L%s;", cls);
	jfieldID f = (*env)->GetStaticFieldID(env, c, name, sig);
	if (!f)
	{
		clear_exc(env);
		fprintf(stderr, "mvTopologyBackEnd stand-in: no constant %s.%s\n", cls, name);
		return enum_at(env, cls, 0);
	}
	return (*env)->GetStaticObjectField(env, c, f);
}

int enum_ordinal(JNIEnv* env, jobject e)
{
	if (!env || !e || !init_refs(env))
		return -1;
	int r = (*env)->CallIntMethod(env, e, m_ordinal);
	if ((*env)->ExceptionCheck(env))
	{
		clear_exc(env);
		return -1;
	}
	return r;
}

/* ---------- lists ---------- */

int list_size(JNIEnv* env, jobject list)
{
	if (!env || !list || !init_refs(env))
		return 0;
	int n = (*env)->CallIntMethod(env, list, m_listSize);
	if ((*env)->ExceptionCheck(env))
	{
		clear_exc(env);
		return 0;
	}
	return n;
}

jobject list_get(JNIEnv* env, jobject list, int i)
{
	if (!env || !list || !init_refs(env))
		return NULL;
	jobject r = (*env)->CallObjectMethod(env, list, m_listGet, (jint)i);
	if ((*env)->ExceptionCheck(env))
	{
		clear_exc(env);
		return NULL;
	}
	return r;
}

void list_add(JNIEnv* env, jobject list, jobject o)
{
	if (!env || !list || !init_refs(env))
		return;
	(*env)->CallBooleanMethod(env, list, m_listAdd, o);
	clear_exc(env);
}

void list_add_id(JNIEnv* env, jobject list, jlong id)
{
	jobject o = id_new(env, id);
	if (o)
	{
		list_add(env, list, o);
		(*env)->DeleteLocalRef(env, o);
	}
}

/* ---------- reflection: per-class field table ---------- */

enum { CAT_UNKNOWN, CAT_SHARE, CAT_DEEP, CAT_PARR, CAT_OARR, CAT_LIST };

typedef struct { char name[64]; char t; jfieldID id; } FInfo;

typedef struct
{
	jclass cls;     /* global ref */
	FInfo* f;       /* non-static fields, the class's own first, then its superclasses' */
	int nf;
	int cat;
	char elem;      /* primitive array element type */
	jclass comp;    /* object array component class (global ref) */
} CInfo;

static CInfo** g_ci;   /* entries never move: pointers to them stay valid */
static int g_nci, g_capci;

static char prim_code(const char* n)
{
	static const char* names[] = { "int", "long", "boolean", "byte", "char", "short", "float", "double" };
	static const char codes[] = "IJZBCSFD";
	for (int i = 0; i < 8; i++)
		if (!strcmp(n, names[i]))
			return codes[i];
	return 'L';
}

static void class_name(JNIEnv* env, jclass c, char* buf, int size)
{
	jstring s = (jstring)(*env)->CallObjectMethod(env, c, m_getName);
	clear_exc(env);
	str_get(env, s, buf, size);
	if (s)
		(*env)->DeleteLocalRef(env, s);
}

static void scan_fields(JNIEnv* env, CInfo* ci)
{
	jclass k = (jclass)(*env)->NewLocalRef(env, ci->cls);
	while (k)
	{
		jobjectArray fa = (jobjectArray)(*env)->CallObjectMethod(env, k, m_getDeclaredFields);
		if ((*env)->ExceptionCheck(env))
		{
			clear_exc(env);
			fa = NULL;
		}
		jsize n = fa ? (*env)->GetArrayLength(env, fa) : 0;
		for (jsize i = 0; i < n; i++)
		{
			jobject f = (*env)->GetObjectArrayElement(env, fa, i);
			jint mods = call_int(env, f, m_fldModifiers);
			if (!(mods & 0x0008))
			{
				char name[64], tname[64];
				jstring s = (jstring)call_obj(env, f, m_fldName);
				str_get(env, s, name, sizeof name);
				(*env)->DeleteLocalRef(env, s);
				jclass t = (jclass)call_obj(env, f, m_fldType);
				char code = 'L';
				if (t && call_bool(env, t, m_isPrimitive))
				{
					class_name(env, t, tname, sizeof tname);
					code = prim_code(tname);
				}
				if (t)
					(*env)->DeleteLocalRef(env, t);
				jfieldID id = (*env)->FromReflectedField(env, f);
				if (id && !(*env)->ExceptionCheck(env))
				{
					FInfo* a = realloc(ci->f, (ci->nf + 1) * sizeof *a);
					if (a)
					{
						ci->f = a;
						snprintf(a[ci->nf].name, sizeof a[0].name, "%s", name);
						a[ci->nf].t = code;
						a[ci->nf].id = id;
						ci->nf++;
					}
				}
			}
			clear_exc(env);
			(*env)->DeleteLocalRef(env, f);
		}
		if (fa)
			(*env)->DeleteLocalRef(env, fa);
		jclass sup = (jclass)(*env)->CallObjectMethod(env, k, m_getSuperclass);
		clear_exc(env);
		(*env)->DeleteLocalRef(env, k);
		k = sup;
	}
}

static void classify(JNIEnv* env, CInfo* ci)
{
	char name[256];
	if (call_bool(env, ci->cls, m_isArray))
	{
		jclass comp = (jclass)call_obj(env, ci->cls, m_getComponentType);
		if (comp && call_bool(env, comp, m_isPrimitive))
		{
			class_name(env, ci->cls, name, sizeof name);   /* "[I", "[J"... */
			ci->elem = name[1];
			ci->cat = CAT_PARR;
		}
		else if (comp)
		{
			ci->comp = (jclass)(*env)->NewGlobalRef(env, comp);
			ci->cat = CAT_OARR;
		}
		else
			ci->cat = CAT_SHARE;
		if (comp)
			(*env)->DeleteLocalRef(env, comp);
	}
	else if ((*env)->IsAssignableFrom(env, ci->cls, c_enum))
		ci->cat = CAT_SHARE;
	else if ((*env)->IsAssignableFrom(env, ci->cls, c_list))
		ci->cat = CAT_LIST;
	else
	{
		class_name(env, ci->cls, name, sizeof name);
		ci->cat = (!strncmp(name, "Model.", 6) || !strncmp(name, "Util.", 5)) ? CAT_DEEP : CAT_SHARE;
	}
	clear_exc(env);
}

/* Class table entry of c (looked up by identity, built on first use). Caller holds the lock. */
static CInfo* cinfo(JNIEnv* env, jclass c)
{
	for (int i = 0; i < g_nci; i++)
		if ((*env)->IsSameObject(env, g_ci[i]->cls, c))
			return g_ci[i];
	if (g_nci == g_capci)
	{
		int n = g_capci ? g_capci * 2 : 64;
		CInfo** a = realloc(g_ci, n * sizeof *a);
		if (!a)
			return NULL;
		g_ci = a;
		g_capci = n;
	}
	CInfo* ci = calloc(1, sizeof *ci);
	if (!ci)
		return NULL;
	ci->cls = (jclass)(*env)->NewGlobalRef(env, c);
	classify(env, ci);
	if (ci->cat == CAT_DEEP)
		scan_fields(env, ci);
	g_ci[g_nci++] = ci;
	return ci;
}

static CInfo* cinfo_of(JNIEnv* env, jobject o)
{
	if (!o)
		return NULL;
	jclass c = (*env)->GetObjectClass(env, o);
	CInfo* ci = cinfo(env, c);
	(*env)->DeleteLocalRef(env, c);
	return ci;
}

/* Field table entries used by fld_*: classes outside Model/Util get their fields too. */
static FInfo* field_of(JNIEnv* env, jobject o, const char* name)
{
	if (!env || !o || !name || !init_refs(env))
		return NULL;
	FInfo* r = NULL;
	lock();
	CInfo* ci = cinfo_of(env, o);
	if (ci)
	{
		if (!ci->f && ci->cat != CAT_DEEP && ci->cat != CAT_PARR && ci->cat != CAT_OARR)
		{
			scan_fields(env, ci);
			if (!ci->f)
				ci->f = calloc(1, sizeof *ci->f);   /* scanned, nothing found */
		}
		for (int i = 0; i < ci->nf; i++)
			if (!strcmp(ci->f[i].name, name))
			{
				r = &ci->f[i];
				break;
			}
	}
	unlock();
	if (!r)
		fprintf(stderr, "mvTopologyBackEnd stand-in: no field %s\n", name);
	return r;
}

/* ---------- deep copy ---------- */

#define MAX_DEPTH 24

/* Objects being copied (source and copy) from the top call down: a reference back to one of
   them (a cycle) gets its copy. Used under the store lock. */
static jobject g_path_src[MAX_DEPTH + 2], g_path_dst[MAX_DEPTH + 2];
static int g_path_n;

static void copy_into(JNIEnv* env, jobject src, jobject dst, int depth);

static jobject new_list(JNIEnv* env, jclass cls)
{
	jmethodID m = (*env)->GetMethodID(env, cls, "<init>", "()V");
	jobject r = NULL;
	if (m)
		r = (*env)->NewObject(env, cls, m);
	if (!r)
	{
		clear_exc(env);
		r = (*env)->NewObject(env, c_arrayList, m_alInit);
	}
	clear_exc(env);
	return r;
}

static void copy_prim_array(JNIEnv* env, char t, jarray src, jarray dst, jsize n)
{
	static const int sizes[] = { 4, 8, 1, 1, 2, 2, 4, 8 };
	const char* codes = "IJZBCSFD";
	const char* p = strchr(codes, t);
	if (!p || !*p || n <= 0)
		return;
	void* buf = malloc((size_t)n * sizes[p - codes]);
	if (!buf)
		return;
	switch (t)
	{
#define CP(C, T, N) case C: (*env)->Get##N##ArrayRegion(env, (T)src, 0, n, buf); \
		(*env)->Set##N##ArrayRegion(env, (T)dst, 0, n, buf); break;
	CP('I', jintArray, Int) CP('J', jlongArray, Long) CP('Z', jbooleanArray, Boolean)
	CP('B', jbyteArray, Byte) CP('C', jcharArray, Char) CP('S', jshortArray, Short)
	CP('F', jfloatArray, Float) CP('D', jdoubleArray, Double)
#undef CP
	}
	free(buf);
}

static jobject new_prim_array(JNIEnv* env, char t, jsize n)
{
	switch (t)
	{
	case 'I': return (*env)->NewIntArray(env, n);
	case 'J': return (*env)->NewLongArray(env, n);
	case 'Z': return (*env)->NewBooleanArray(env, n);
	case 'B': return (*env)->NewByteArray(env, n);
	case 'C': return (*env)->NewCharArray(env, n);
	case 'S': return (*env)->NewShortArray(env, n);
	case 'F': return (*env)->NewFloatArray(env, n);
	case 'D': return (*env)->NewDoubleArray(env, n);
	}
	return NULL;
}

/* Copy of value v, reusing the current destination value d where that fits. Local ref. */
static jobject copy_value(JNIEnv* env, jobject v, jobject d, int depth)
{
	if (!v)
		return NULL;
	CInfo* ci = cinfo_of(env, v);
	if (!ci || depth > MAX_DEPTH)
		return (*env)->NewLocalRef(env, v);
	int reuse = 0;
	if (d && !(*env)->IsSameObject(env, v, d))
	{
		jclass dc = (*env)->GetObjectClass(env, d);
		/* A CMvID is never overwritten in place: the caller's settings often share it with
		   the program's own lists. */
		reuse = (*env)->IsSameObject(env, dc, ci->cls) && !(*env)->IsSameObject(env, dc, c_id);
		(*env)->DeleteLocalRef(env, dc);
	}
	jobject r = NULL;
	switch (ci->cat)
	{
	case CAT_DEEP:
		for (int k = 0; k < g_path_n; k++)
			if ((*env)->IsSameObject(env, g_path_src[k], v))
				return (*env)->NewLocalRef(env, g_path_dst[k]);
		r = reuse ? (*env)->NewLocalRef(env, d) : (*env)->AllocObject(env, ci->cls);
		if (r)
			copy_into(env, v, r, depth + 1);
		break;
	case CAT_PARR:
	{
		jsize n = (*env)->GetArrayLength(env, (jarray)v);
		if (reuse && (*env)->GetArrayLength(env, (jarray)d) == n)
			r = (*env)->NewLocalRef(env, d);
		else
			r = new_prim_array(env, ci->elem, n);
		if (r)
			copy_prim_array(env, ci->elem, (jarray)v, (jarray)r, n);
		break;
	}
	case CAT_OARR:
	{
		jsize n = (*env)->GetArrayLength(env, (jarray)v);
		int inplace = reuse && (*env)->GetArrayLength(env, (jarray)d) == n;
		r = inplace ? (*env)->NewLocalRef(env, d) : (*env)->NewObjectArray(env, n, ci->comp, NULL);
		for (jsize i = 0; r && i < n; i++)
		{
			jobject e = (*env)->GetObjectArrayElement(env, (jobjectArray)v, i);
			jobject de = inplace ? (*env)->GetObjectArrayElement(env, (jobjectArray)r, i) : NULL;
			jobject ne = copy_value(env, e, de, depth + 1);
			(*env)->SetObjectArrayElement(env, (jobjectArray)r, i, ne);
			clear_exc(env);
			if (e) (*env)->DeleteLocalRef(env, e);
			if (de) (*env)->DeleteLocalRef(env, de);
			if (ne) (*env)->DeleteLocalRef(env, ne);
		}
		break;
	}
	case CAT_LIST:
	{
		r = new_list(env, ci->cls);
		int n = list_size(env, v);
		for (int i = 0; r && i < n; i++)
		{
			jobject e = list_get(env, v, i);
			jobject ne = copy_value(env, e, NULL, depth + 1);
			list_add(env, r, ne);
			if (e) (*env)->DeleteLocalRef(env, e);
			if (ne) (*env)->DeleteLocalRef(env, ne);
		}
		break;
	}
	default:
		r = (*env)->NewLocalRef(env, v);
	}
	clear_exc(env);
	return r;
}

static void copy_into(JNIEnv* env, jobject src, jobject dst, int depth)
{
	if (!src || !dst || (*env)->IsSameObject(env, src, dst))
		return;
	if ((*env)->PushLocalFrame(env, 16) < 0)
	{
		clear_exc(env);
		return;
	}
	CInfo* ci = cinfo_of(env, src);
	int same = ci && (*env)->IsInstanceOf(env, dst, ci->cls);
	int pushed = g_path_n < MAX_DEPTH + 2;
	if (pushed)
	{
		g_path_src[g_path_n] = src;
		g_path_dst[g_path_n++] = dst;
	}
	CInfo* di = (ci && !same) ? cinfo_of(env, dst) : NULL;
	if (di && !di->f && di->cat != CAT_DEEP)
		scan_fields(env, di);
	for (int i = 0; ci && i < ci->nf; i++)
	{
		FInfo* f = &ci->f[i];
		jfieldID to = f->id;
		if (!same)
		{
			to = NULL;
			for (int k = 0; di && k < di->nf; k++)
				if (!strcmp(di->f[k].name, f->name) && di->f[k].t == f->t)
				{
					to = di->f[k].id;
					break;
				}
			if (!to)
				continue;
		}
		switch (f->t)
		{
		case 'I': (*env)->SetIntField(env, dst, to, (*env)->GetIntField(env, src, f->id)); break;
		case 'J': (*env)->SetLongField(env, dst, to, (*env)->GetLongField(env, src, f->id)); break;
		case 'Z': (*env)->SetBooleanField(env, dst, to, (*env)->GetBooleanField(env, src, f->id)); break;
		case 'B': (*env)->SetByteField(env, dst, to, (*env)->GetByteField(env, src, f->id)); break;
		case 'C': (*env)->SetCharField(env, dst, to, (*env)->GetCharField(env, src, f->id)); break;
		case 'S': (*env)->SetShortField(env, dst, to, (*env)->GetShortField(env, src, f->id)); break;
		case 'F': (*env)->SetFloatField(env, dst, to, (*env)->GetFloatField(env, src, f->id)); break;
		case 'D': (*env)->SetDoubleField(env, dst, to, (*env)->GetDoubleField(env, src, f->id)); break;
		default:
		{
			jobject v = (*env)->GetObjectField(env, src, f->id);
			if (!strncmp(f->name, "this$", 5))
			{
				(*env)->SetObjectField(env, dst, to, v);
				if (v) (*env)->DeleteLocalRef(env, v);
				break;
			}
			jobject d = (*env)->GetObjectField(env, dst, to);
			jobject nv = copy_value(env, v, d, depth);
			(*env)->SetObjectField(env, dst, to, nv);
			if (v) (*env)->DeleteLocalRef(env, v);
			if (d) (*env)->DeleteLocalRef(env, d);
			if (nv) (*env)->DeleteLocalRef(env, nv);
		}
		}
		clear_exc(env);
	}
	if (pushed)
		g_path_n--;
	(*env)->PopLocalFrame(env, NULL);
}

void copy_fields(JNIEnv* env, jobject src, jobject dst)
{
	if (!env || !src || !dst || !init_refs(env))
		return;
	lock();
	copy_into(env, src, dst, 0);
	unlock();
}

jobject clone_obj(JNIEnv* env, jobject src)
{
	if (!env || !src || !init_refs(env))
		return NULL;
	lock();
	jobject r = copy_value(env, src, NULL, 0);
	unlock();
	return r;
}

jobject new_obj(JNIEnv* env, const char* cls)
{
	jclass c = cls_get(env, cls);
	if (!c)
		return NULL;
	jmethodID m = (*env)->GetMethodID(env, c, "<init>", "()V");
	jobject r = m ? (*env)->NewObject(env, c, m) : NULL;
	clear_exc(env);
	return r;
}

/* ---------- single fields ---------- */

jint fld_int(JNIEnv* env, jobject o, const char* name)
{
	FInfo* f = field_of(env, o, name);
	if (!f)
		return 0;
	switch (f->t)
	{
	case 'I': return (*env)->GetIntField(env, o, f->id);
	case 'J': return (jint)(*env)->GetLongField(env, o, f->id);
	case 'S': return (*env)->GetShortField(env, o, f->id);
	case 'B': return (*env)->GetByteField(env, o, f->id);
	case 'Z': return (*env)->GetBooleanField(env, o, f->id);
	}
	return 0;
}

void fld_set_int(JNIEnv* env, jobject o, const char* name, jint v)
{
	FInfo* f = field_of(env, o, name);
	if (!f)
		return;
	switch (f->t)
	{
	case 'I': (*env)->SetIntField(env, o, f->id, v); break;
	case 'J': (*env)->SetLongField(env, o, f->id, v); break;
	case 'S': (*env)->SetShortField(env, o, f->id, (jshort)v); break;
	case 'B': (*env)->SetByteField(env, o, f->id, (jbyte)v); break;
	case 'Z': (*env)->SetBooleanField(env, o, f->id, v != 0); break;
	}
}

jlong fld_long(JNIEnv* env, jobject o, const char* name)
{
	FInfo* f = field_of(env, o, name);
	if (f && f->t == 'J')
		return (*env)->GetLongField(env, o, f->id);
	return fld_int(env, o, name);
}

void fld_set_long(JNIEnv* env, jobject o, const char* name, jlong v)
{
	FInfo* f = field_of(env, o, name);
	if (f && f->t == 'J')
		(*env)->SetLongField(env, o, f->id, v);
	else if (f)
		fld_set_int(env, o, name, (jint)v);
}

jboolean fld_bool(JNIEnv* env, jobject o, const char* name)
{
	return fld_int(env, o, name) != 0;
}

void fld_set_bool(JNIEnv* env, jobject o, const char* name, jboolean v)
{
	fld_set_int(env, o, name, v ? 1 : 0);
}

jobject fld_obj(JNIEnv* env, jobject o, const char* name)
{
	FInfo* f = field_of(env, o, name);
	if (!f || f->t != 'L')
		return NULL;
	return (*env)->GetObjectField(env, o, f->id);
}

void fld_set_obj(JNIEnv* env, jobject o, const char* name, jobject v)
{
	FInfo* f = field_of(env, o, name);
	if (!f || f->t != 'L')
		return;
	(*env)->SetObjectField(env, o, f->id, v);
	clear_exc(env);
}

char* fld_str(JNIEnv* env, jobject o, const char* name, char* buf, int size)
{
	jobject s = fld_obj(env, o, name);
	str_get(env, (jstring)s, buf, size);
	if (s)
		(*env)->DeleteLocalRef(env, s);
	return buf;
}

void fld_set_str(JNIEnv* env, jobject o, const char* name, const char* s)
{
	if (!env)
		return;
	jstring j = str_new(env, s);
	fld_set_obj(env, o, name, j);
	if (j)
		(*env)->DeleteLocalRef(env, j);
}

/* ---------- main controller and deferred work ---------- */

void main_set(JNIEnv* env, jobject controller)
{
	if (!env)
		return;
	pthread_mutex_lock(&g_ctl_lock);
	if (g_controller)
		(*env)->DeleteGlobalRef(env, g_controller);
	g_controller = controller ? (*env)->NewGlobalRef(env, controller) : NULL;
	pthread_mutex_unlock(&g_ctl_lock);
}

void main_call(JNIEnv* env, const char* method, const char* sig, ...)
{
	va_list ap;
	/* Always the calling thread's own env. */
	env = attach();
	if (!env || !method || !sig)
		return;
	pthread_mutex_lock(&g_ctl_lock);
	jobject c = g_controller ? (*env)->NewLocalRef(env, g_controller) : NULL;
	pthread_mutex_unlock(&g_ctl_lock);
	if (!c)
		return;
	jclass k = (*env)->GetObjectClass(env, c);
	jmethodID m = (*env)->GetMethodID(env, k, method, sig);
	if (m)
	{
		va_start(ap, sig);
		(*env)->CallVoidMethodV(env, c, m, ap);
		va_end(ap);
	}
	clear_exc(env);
	(*env)->DeleteLocalRef(env, k);
	(*env)->DeleteLocalRef(env, c);
}

typedef struct
{
	int ms;
	void (*fn)(JNIEnv*, void*);
	void* arg;
} Later;

static void* later_run(void* p)
{
	Later* l = p;
	struct timespec t = { l->ms / 1000, (long)(l->ms % 1000) * 1000000L };
	while (nanosleep(&t, &t) != 0)
		;
	JNIEnv* env = attach();
	if (env)
	{
		l->fn(env, l->arg);
		clear_exc(env);
		(*g_vm)->DetachCurrentThread(g_vm);
	}
	free(l);
	return NULL;
}

void later(int ms, void (*fn)(JNIEnv* env, void* arg), void* arg)
{
	pthread_t th;
	pthread_attr_t at;
	if (!fn)
		return;
	Later* l = malloc(sizeof *l);
	if (!l)
		return;
	l->ms = ms < 0 ? 0 : ms;
	l->fn = fn;
	l->arg = arg;
	pthread_attr_init(&at);
	pthread_attr_setdetachstate(&at, PTHREAD_CREATE_DETACHED);
	if (pthread_create(&th, &at, later_run, l) != 0)
		free(l);
	pthread_attr_destroy(&at);
}
