/*
 * Stand-in for the game's native engine libmoob.so (its C++ engine and renderer are not in this
 * repository). It keeps what the Java side hands it and answers from pending state that a test or
 * a run sets through stubs/com/gallavel/altwar/MoobEngine.java. It has no game logic.
 */
#include <jni.h>
#include <string.h>

#define FN(type, cls, name) JNIEXPORT type JNICALL Java_com_gallavel_altwar_##cls##_##name
#define POINTERS 10
#define QUEUE 64

typedef struct { int ids[QUEUE]; unsigned head, tail; } Queue;

static char apk[4096];
static int width, height, frames, paused, startPauses, menu, ad, leaderboard, score = -1;
static int touch[2 + 3 * POINTERS]; /* count, action, then x, y and id of each pointer */
static float accel[3];
static int bonus[16]; /* 0 not earned, 1 earned and pending, 2 submitted */
static Queue plays, stops;

static void push(Queue *q, int id) { q->ids[q->tail++ % QUEUE] = id; }
static int pop(Queue *q) { return q->head == q->tail ? -1 : q->ids[q->head++ % QUEUE]; }
static int once(int *request) { int r = *request; *request = 0; return r; }

/* What the game's Java side calls. */
FN(void, DemoActivity, nativePause)(JNIEnv *e, jclass c) { paused = 1; }
FN(void, DemoActivity, nativeResume)(JNIEnv *e, jclass c) { paused = 0; }
FN(void, DemoActivity, nativeStartPause)(JNIEnv *e, jclass c) { startPauses++; }
FN(jboolean, DemoActivity, nativeGetMenu)(JNIEnv *e, jclass c) { return menu; }
FN(void, DemoActivity, nativeAccelerometr)(JNIEnv *e, jclass c, jfloat x, jfloat y, jfloat z) {
    accel[0] = x; accel[1] = y; accel[2] = z;
}
FN(jint, MoobGLSurface, nativeTouch)(JNIEnv *e, jclass c, jint num, jint action, jintArray x, jintArray y, jintArray id) {
    jintArray from[3] = {x, y, id};
    int n = num < POINTERS ? num : POINTERS;
    touch[0] = num;
    touch[1] = action;
    for (int k = 0; k < 3; k++) {
        jint v[POINTERS];
        (*e)->GetIntArrayRegion(e, from[k], 0, n, v);
        for (int i = 0; i < n; i++) touch[2 + 3 * i + k] = v[i];
    }
    return 0;
}
FN(void, MoobRenderer, nativeInit)(JNIEnv *e, jclass c, jstring path) {
    const char *s = (*e)->GetStringUTFChars(e, path, NULL);
    strncpy(apk, s, sizeof apk - 1);
    (*e)->ReleaseStringUTFChars(e, path, s);
}
FN(void, MoobRenderer, nativeResize)(JNIEnv *e, jclass c, jint w, jint h) { width = w; height = h; }
FN(void, MoobRenderer, nativeRender)(JNIEnv *e, jclass c) { frames++; }
FN(jint, MoobRenderer, nativePlaySound)(JNIEnv *e, jclass c) { return pop(&plays); }
FN(jint, MoobRenderer, nativeStopSound)(JNIEnv *e, jclass c) { return pop(&stops); }
FN(jint, MoobRenderer, nativeAD)(JNIEnv *e, jclass c) { return once(&ad); }
FN(jint, MoobRenderer, nativeOpenLeaderboard)(JNIEnv *e, jclass c) { return once(&leaderboard); }
FN(jint, CustomOpenFeintDelegate, nativeGetBonus)(JNIEnv *e, jclass c, jint i) { return bonus[i]; }
FN(void, CustomOpenFeintDelegate, nativeSetBonusSubmited)(JNIEnv *e, jclass c, jint i) { bonus[i] = 2; }
FN(jint, CustomOpenFeintDelegate, nativeGetScore)(JNIEnv *e, jclass c) { return score; }
FN(void, CustomOpenFeintDelegate, nativeSetScoreSubmited)(JNIEnv *e, jclass c) { score = -1; }

/* MoobEngine: what a test or a run sets, and what the engine was handed. */
FN(void, MoobEngine, queueSound)(JNIEnv *e, jclass c, jint id) { push(&plays, id); }
FN(void, MoobEngine, queueStop)(JNIEnv *e, jclass c, jint id) { push(&stops, id); }
FN(void, MoobEngine, requestAd)(JNIEnv *e, jclass c, jint request) { ad = request; }
FN(void, MoobEngine, requestLeaderboard)(JNIEnv *e, jclass c) { leaderboard = 1; }
FN(void, MoobEngine, setMenu)(JNIEnv *e, jclass c, jboolean on) { menu = on; }
FN(void, MoobEngine, setBonus)(JNIEnv *e, jclass c, jint i, jint flag) { bonus[i] = flag; }
FN(void, MoobEngine, setScore)(JNIEnv *e, jclass c, jint s) { score = s; }
FN(jint, MoobEngine, bonus)(JNIEnv *e, jclass c, jint i) { return bonus[i]; }
FN(jint, MoobEngine, score)(JNIEnv *e, jclass c) { return score; }
FN(jstring, MoobEngine, apkPath)(JNIEnv *e, jclass c) { return (*e)->NewStringUTF(e, apk); }
FN(jint, MoobEngine, width)(JNIEnv *e, jclass c) { return width; }
FN(jint, MoobEngine, height)(JNIEnv *e, jclass c) { return height; }
FN(jint, MoobEngine, frames)(JNIEnv *e, jclass c) { return frames; }
FN(jboolean, MoobEngine, paused)(JNIEnv *e, jclass c) { return paused; }
FN(jint, MoobEngine, startPauses)(JNIEnv *e, jclass c) { return startPauses; }
FN(jintArray, MoobEngine, touch)(JNIEnv *e, jclass c) {
    int n = 2 + 3 * (touch[0] < POINTERS ? touch[0] : POINTERS);
    jintArray a = (*e)->NewIntArray(e, n);
    (*e)->SetIntArrayRegion(e, a, 0, n, touch);
    return a;
}
FN(jfloatArray, MoobEngine, accelerometer)(JNIEnv *e, jclass c) {
    jfloatArray a = (*e)->NewFloatArray(e, 3);
    (*e)->SetFloatArrayRegion(e, a, 0, 3, accel);
    return a;
}
