/*
 * Stand-in for the card's library mvTopologyBackEnd (a device that is not here).
 * It simulates one video I/O card in memory: what the program creates is kept under
 * unique non-zero ids with the settings and links it was given, and handed back.
 * core.h: the shared object store and JNI helpers that every other file uses.
 */
#ifndef MV_STUB_CORE_H
#define MV_STUB_CORE_H

#include <jni.h>

/* Kinds of simulated objects. */
enum
{
	K_SYSTEM = 1, K_CARD, K_CLOCK, K_TOPOLOGY, K_NODE, K_CHNODE, K_STREAM, K_CONNECTOR,
	K_WATCHDOG, K_SFPIP, K_SFPSDI, K_SMPTE, K_SMPTESFP, K_ALTC, K_CODECSET
};


/*
 * Conventions shared by the files (keys of the property bag and sub-kinds):
 * - K_SYSTEM (one), K_CARD (one, parent = system). Created by InitBackend (card.c).
 * - K_CLOCK: sub "Genlock", "Rendering" (parent = card) or "Universal" (parent = system);
 *   prop "type" = CMvSystemModel.MvClockType ordinal (1 genlock, 3 rendering, 4 universal),
 *   obj "settings".
 * - K_CONNECTOR (parent = card; embedded audio pairs: parent = their video connector):
 *   sub "SdiIn", "SdiOut", "SdiIpIn", "SdiIpOut", "AesIn", "AesOut", "EmbAudio";
 *   props "type" (EMvConnectorType int), "label" (EMvVideoConnectorLabel int, video only),
 *   "group" (AES/EBU group and identifier, e.g. 0x0101), "audioType" (0 embedded/IP, 1 AES),
 *   "user" (id of the stream that uses it, 0 when free); str "long" (long name, which holds
 *   the card's GetName); obj "settings" (connector settings).
 * - K_TOPOLOGY: parent = card; props "clock", "card", "destroyOnClose", "controlled".
 * - K_NODE: parent = topology; obj "node", "video", "audio", "vanc"; prop "ref" (alias / link
 *   target node). K_CHNODE: parent = topology, obj "settings".
 * - K_STREAM: parent = topology; sub = the stream kind as in the Java model class name without
 *   "CMv" and "StreamModel": "Input", "Output", "Transfer", "DeInterlacer", "Transform",
 *   "Mixer", "CG", "LiveWindow", "Reader", "Writer", "Encoder", "Decoder", "Muxer", "Demuxer",
 *   "Echo", "CompressedWriter", "RTPReceiver", "RTPSender"; obj "settings" (the create
 *   settings); link props "input", "output" (node ids) and others named after the Java
 *   getter without get/set ("videoInputNode"...).
 * - K_WATCHDOG, K_SFPIP, K_SFPSDI, K_SMPTE, K_SMPTESFP, K_ALTC: parent = card, obj "settings".
 */

typedef struct Obj Obj;

/* Every object: unique id, kind, a free sub-kind (e.g. the stream type name), its parent
   (the topology of a node or stream, the card of a clock...) and its name. Values live in a
   small property bag keyed by strings. */
struct Obj
{
	jlong id;
	int kind;
	char sub[32];
	jlong parent;
	char name[256];
};

/* All store functions lock a recursive mutex themselves; lock()/unlock() group several calls. */
void lock(void);
void unlock(void);

Obj* obj_new(int kind, const char* sub, jlong parent, const char* name); /* new unique id */
Obj* obj_find(jlong id);                         /* NULL when unknown */
Obj* obj_of(JNIEnv* env, jobject cmvid);         /* NULL for null object, id 0 or unknown id */
Obj* obj_by_name(int kind, jlong parent, const char* name); /* first match, NULL if none */
void obj_destroy(JNIEnv* env, jlong id);         /* also destroys its children (parent == id) */
/* Ids of the objects of a kind (and sub-kind when sub != NULL) under parent (0 = any parent),
   in creation order. Returns the count (at most max). */
int  obj_list(int kind, const char* sub, jlong parent, jlong* out, int max);

/* Property bag. Strings and objects are copied. */
void  prop_set_long(Obj* o, const char* key, jlong v);
jlong prop_long(Obj* o, const char* key, jlong def);
void  prop_set_str(Obj* o, const char* key, const char* s);
const char* prop_str(Obj* o, const char* key, const char* def);
/* Keeps a deep copy (global ref) of a Java object; a NULL settings removes it. */
void  prop_set_obj(JNIEnv* env, Obj* o, const char* key, jobject settings);
jobject prop_obj(Obj* o, const char* key);       /* the stored global ref, or NULL */
/* Copies the stored object's fields into dst (deep); returns 0 when nothing is stored. */
int   prop_get_obj(JNIEnv* env, Obj* o, const char* key, jobject dst);

/* Results. */
jobject hr_ok(JNIEnv* env);                                      /* CMvHresult(0,"No error") */
jobject hr_err(JNIEnv* env, int code, const char* fmt, ...);     /* code must be negative */
jobject hr_bad_id(JNIEnv* env, jobject cmvid);                   /* "Unknown id N" */
#define E_FAIL_HR (-2147467259)  /* 0x80004005 */
#define E_INVALID (-2147024809)  /* 0x80070057 */

/* CMvID. */
jlong   id_get(JNIEnv* env, jobject cmvid);      /* 0 for null */
void    id_set(JNIEnv* env, jobject cmvid, jlong v);  /* ignored for null */
jobject id_new(JNIEnv* env, jlong v);

/* Strings: str_new never returns NULL ("" for NULL); str_get copies into buf ("" for null). */
jstring str_new(JNIEnv* env, const char* s);
char*   str_get(JNIEnv* env, jstring s, char* buf, int size);

/* Enums, class names with slashes, e.g. "Model/SDK/EMvNodeContent". */
jobject enum_from_int(JNIEnv* env, const char* cls, int v);      /* static fromInt(int) */
jobject enum_const(JNIEnv* env, const char* cls, const char* name);
jobject enum_at(JNIEnv* env, const char* cls, int ordinal);      /* values()[ordinal] */
int     enum_ordinal(JNIEnv* env, jobject e);                    /* -1 for null */

/* java.util.List */
int     list_size(JNIEnv* env, jobject list);
jobject list_get(JNIEnv* env, jobject list, int i);
void    list_add(JNIEnv* env, jobject list, jobject o);
void    list_add_id(JNIEnv* env, jobject list, jlong id);         /* adds new CMvID(id) */

/* Objects and fields (any access level; inherited fields found). */
jobject new_obj(JNIEnv* env, const char* cls);                   /* no-arg constructor */
void    copy_fields(JNIEnv* env, jobject src, jobject dst);      /* deep copy src into dst */
jobject clone_obj(JNIEnv* env, jobject src);                     /* deep copy, local ref */
jint    fld_int(JNIEnv* env, jobject o, const char* name);
void    fld_set_int(JNIEnv* env, jobject o, const char* name, jint v);
jlong   fld_long(JNIEnv* env, jobject o, const char* name);
void    fld_set_long(JNIEnv* env, jobject o, const char* name, jlong v);
jboolean fld_bool(JNIEnv* env, jobject o, const char* name);
void    fld_set_bool(JNIEnv* env, jobject o, const char* name, jboolean v);
jobject fld_obj(JNIEnv* env, jobject o, const char* name);        /* any reference field */
void    fld_set_obj(JNIEnv* env, jobject o, const char* name, jobject v);
/* Field of type String: copied into buf; "" when null. */
char*   fld_str(JNIEnv* env, jobject o, const char* name, char* buf, int size);
void    fld_set_str(JNIEnv* env, jobject o, const char* name, const char* s);

/* Main controller (from CMvModel.SetMainController) and deferred work. */
/* Calls a void method of the stored CMvMainController; arguments as for CallVoidMethodV.
   Does nothing when no controller is stored. Works from any thread. */
void main_call(JNIEnv* env, const char* method, const char* sig, ...);
/* Runs fn(env, arg) on a new daemon thread after ms milliseconds. */
void later(int ms, void (*fn)(JNIEnv* env, void* arg), void* arg);
/* Keeps a global ref of the CMvMainController (CMvModel.SetMainController); NULL drops it. */
void main_set(JNIEnv* env, jobject controller);
/* Attaches the calling thread as a daemon if needed. */
JNIEnv* attach(void);
/* Milliseconds since the library was loaded (monotonic). */
jlong now_ms(void);
/* The simulated card, system backend and card values (created at InitBackend). */
jlong sys_id(void);
jlong card_id(void);
/* The Util.CMvCodecInfo* instances handed out by CMvCardConfigModel.GetCodecList (card.c),
   global refs: the same objects must be returned wherever a codec info is asked for. */
jobject codec_at(int i);   /* NULL when out of range */
int codec_count(void);

#endif
