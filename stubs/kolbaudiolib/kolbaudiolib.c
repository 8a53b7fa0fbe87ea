/*
 * Stand-in for the app's native audio library (kolbaudiolib): no audio device
 * here; sounds (WAV, or MP3 timed by libmp3lame's decoder) are tracked by the
 * clock, recording writes a WAV of silence for the elapsed time and encodes it
 * to MP3 beside it; WAV->MP3 is real, through libmp3lame. Each load, play,
 * pause, stop and volume change, and each recording's start and stop, is one
 * line of android.util.Log (tag AudioLib), as the other sound stand-ins log.
 *
 * Used by the Robolectric tests on a plain JVM. Plain C99, one global state
 * guarded by a mutex (JNI calls may come from several threads).
 */
#define _POSIX_C_SOURCE 200809L
#include <jni.h>
#include <lame/lame.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define MAX_SOUNDS 256
#define MAX_EFFECTS 32
#define MAX_PARAMS 32
#define LOCKED(STMT) do { pthread_mutex_lock(&g_lock); STMT; pthread_mutex_unlock(&g_lock); } while (0)

typedef struct {
    int used, playing, looping, sfx;
    double duration;   /* ms */
    double base;       /* position (ms) at startedAt, or frozen position */
    double startedAt;  /* monotonic ms */
    float rate, panL, panR;
    char name[160];    /* asset path or file, for the log */
} Sound;

typedef struct {
    int channels, sampleRate, bits, format;
    size_t dataOff, dataLen;
} WavInfo;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static jobject g_assets;          /* global ref to android.content.res.AssetManager */
static int g_sampleRate = 48000, g_coreInit, g_streamRunning;
static int g_effectOn[MAX_EFFECTS];
static float g_effectParam[MAX_PARAMS];
static Sound g_sounds[MAX_SOUNDS];
static struct { int active, channels; double startedAt; char *file; } g_rec;

static double now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000.0 + ts.tv_nsec / 1e6;
}

/* One line to android.util.Log.d("AudioLib", ...), the log the run prints. */
static void kolb_log(JNIEnv *env, const char *fmt, ...) {
    char msg[512];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(msg, sizeof msg, fmt, ap);
    va_end(ap);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = log ? (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I") : NULL;
    if (d) {
        jstring tag = (*env)->NewStringUTF(env, "AudioLib"), text = (*env)->NewStringUTF(env, msg);
        if (tag && text) (*env)->CallStaticIntMethod(env, log, d, tag, text);
        if (tag) (*env)->DeleteLocalRef(env, tag);
        if (text) (*env)->DeleteLocalRef(env, text);
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (log) (*env)->DeleteLocalRef(env, log);
}

static uint32_t rd16(const unsigned char *p) { return p[0] | (p[1] << 8); }
static uint32_t rd32(const unsigned char *p) {
    return p[0] | (p[1] << 8) | (p[2] << 16) | ((uint32_t)p[3] << 24);
}

/* Parse a RIFF/WAVE buffer; returns 0 on success. Data size is clamped to the buffer. */
static int kolb_parse_wav(const unsigned char *b, size_t len, WavInfo *w) {
    memset(w, 0, sizeof *w);
    if (len < 12 || memcmp(b, "RIFF", 4) || memcmp(b + 8, "WAVE", 4)) return -1;
    int haveFmt = 0, haveData = 0;
    size_t p = 12;
    for (uint32_t sz; p + 8 <= len && !(haveFmt && haveData); p += 8 + sz + (sz & 1)) {
        const unsigned char *body = b + p + 8;
        sz = rd32(b + p + 4);
        if (!memcmp(b + p, "fmt ", 4)) {
            if (sz < 16 || p + 8 + 16 > len) return -1;
            w->format = rd16(body);
            w->channels = rd16(body + 2);
            w->sampleRate = rd32(body + 4);
            w->bits = rd16(body + 14);
            haveFmt = 1;
        } else if (!memcmp(b + p, "data", 4)) {
            w->dataOff = p + 8;
            w->dataLen = sz > len - (p + 8) ? len - (p + 8) : sz;
            haveData = 1;
        }
        if ((uint64_t)p + 8 + sz + (sz & 1) > len) break;
    }
    return haveFmt && haveData && w->channels > 0 && w->sampleRate > 0 && w->bits > 0 ? 0 : -1;
}

static double kolb_wav_duration_ms(const WavInfo *w) {
    uint64_t bps = (uint64_t)w->sampleRate * w->channels * w->bits / 8;
    return bps ? (double)((uint64_t)w->dataLen * 1000 / bps) : 0.0;
}

/* Read `length` bytes at `offset` from fd without moving it; returns malloc'd buffer or NULL. */
static unsigned char *kolb_pread_all(int fd, long length, long offset, size_t *outLen) {
    if (fd < 0 || length <= 0 || offset < 0) return NULL;
    unsigned char *buf = malloc((size_t)length);
    size_t got = 0;
    while (buf && got < (size_t)length) {
        ssize_t n = pread(fd, buf + got, (size_t)length - got, (off_t)offset + (off_t)got);
        if (n <= 0) break;
        got += (size_t)n;
    }
    if (buf && got == 0) { free(buf); buf = NULL; }
    *outLen = got;
    return buf;
}

/* ---- sound table (caller holds g_lock) ---- */

static Sound *get_sound(int id) {
    return (id >= 0 && id < MAX_SOUNDS && g_sounds[id].used) ? &g_sounds[id] : NULL;
}

/* Bring base/startedAt up to date and return the current position. */
static double update_pos(Sound *s) {
    if (s->playing) {
        double now = now_ms();
        double pos = s->base + (now - s->startedAt) * s->rate;
        if (s->duration <= 0) pos = 0;
        else if (pos >= s->duration) {
            if (s->looping) pos -= (double)(long long)(pos / s->duration) * s->duration;
            else { pos = s->duration; s->playing = 0; }
        }
        if (s->duration <= 0 && !s->looping) s->playing = 0;
        s->base = pos;
        s->startedAt = now;
    }
    return s->base;
}

static int add_sound(double duration, int looping, const char *name) {
    int id = -1;
    pthread_mutex_lock(&g_lock);
    for (int i = 0; i < MAX_SOUNDS; i++)
        if (!g_sounds[i].used) { id = i; break; }
    if (id >= 0) {
        Sound *s = &g_sounds[id];
        memset(s, 0, sizeof *s);
        s->used = 1; s->duration = duration; s->looping = looping;
        s->rate = 1.0f; s->panL = s->panR = 1.0f;
        snprintf(s->name, sizeof s->name, "%s", name);
    }
    pthread_mutex_unlock(&g_lock);
    return id;
}

/* MP3 length by decoding it with libmp3lame's decoder (hip); < 0 if it is no MP3. */
static double kolb_mp3_duration_ms(const unsigned char *b, size_t len) {
    hip_t hip = hip_decode_init();
    if (!hip) return -1;
    short l[4608], r[4608];
    mp3data_struct md;
    memset(&md, 0, sizeof md);
    long samples = 0;
    /* the whole file goes in with the first call; the next ones take it frame by frame until none is left */
    int n = hip_decode1_headers(hip, (unsigned char *)b, len, l, r, &md);
    do samples += n > 0 ? n : 0; while (n >= 0 && (n = hip_decode1_headers(hip, (unsigned char *)b, 0, l, r, &md)) > 0);
    hip_decode_exit(hip);
    return n < 0 || !md.header_parsed || md.samplerate <= 0 ? -1 : samples * 1000.0 / md.samplerate;
}

static int kolb_load_buffer(JNIEnv *env, const unsigned char *buf, size_t len, int looping, const char *name) {
    WavInfo w;
    double ms = -1;
    int id = -1;
    if (buf && !kolb_parse_wav(buf, len, &w)) id = add_sound(ms = kolb_wav_duration_ms(&w), looping, name);
    else if (buf && (ms = kolb_mp3_duration_ms(buf, len)) > 0) id = add_sound(ms, looping, name);
    if (id >= 0) kolb_log(env, "load %s%s (%.0f ms) as %d", name, looping ? " looping" : "", ms, id);
    else kolb_log(env, "load %s: not loaded", name);
    return id;
}

/* ---- WAV writer for the recorder ---- */

static void put16(unsigned char *p, uint32_t v) { p[0] = v; p[1] = v >> 8; }
static void put32(unsigned char *p, uint32_t v) { put16(p, v); put16(p + 2, v >> 16); }

static int kolb_write_silence_wav(const char *path, int rate, int channels, double ms) {
    uint64_t frames = ms > 0 ? (uint64_t)(ms * rate / 1000.0) : 0;
    if (frames > 0x7FFFFFF0u / (channels * 2)) frames = 0x7FFFFFF0u / (channels * 2);
    uint32_t dataLen = (uint32_t)(frames * channels * 2);
    unsigned char h[44];
    memcpy(h, "RIFF", 4); put32(h + 4, 36 + dataLen); memcpy(h + 8, "WAVEfmt ", 8);
    put32(h + 16, 16); put16(h + 20, 1); put16(h + 22, channels); put32(h + 24, rate);
    put32(h + 28, rate * channels * 2); put16(h + 32, channels * 2); put16(h + 34, 16);
    memcpy(h + 36, "data", 4); put32(h + 40, dataLen);
    FILE *f = fopen(path, "wb");
    if (!f) return -1;
    int ok = fwrite(h, 1, 44, f) == 44;
    static const unsigned char zeros[8192];
    for (uint32_t left = dataLen; ok && left > 0;) {
        size_t n = left < sizeof zeros ? left : sizeof zeros;
        ok = fwrite(zeros, 1, n, f) == n;
        left -= (uint32_t)n;
    }
    if (fclose(f)) ok = 0;
    return ok ? 0 : -1;
}

/* ---- WAV -> MP3; returns NULL on success or an error message ---- */

static const char *kolb_wav_to_mp3(const unsigned char *buf, size_t len, const char *dest) {
    WavInfo w;
    if (!buf || kolb_parse_wav(buf, len, &w)) return "not a WAV file";
    if (w.format != 1 && w.format != 0xFFFE) return "WAV is not PCM";
    if (w.bits != 16) return "WAV is not 16-bit";
    if (w.channels != 1 && w.channels != 2) return "WAV must be mono or stereo";
    lame_global_flags *gf = lame_init();
    if (!gf) return "lame_init failed";
    lame_set_in_samplerate(gf, w.sampleRate);
    lame_set_num_channels(gf, w.channels);
    if (w.channels == 1) lame_set_mode(gf, MONO);
    lame_set_quality(gf, 5);
    lame_set_write_id3tag_automatic(gf, 0);
    lame_set_bWriteVbrTag(gf, 0);
    if (lame_init_params(gf) < 0) { lame_close(gf); return "lame_init_params failed"; }
    const char *err = NULL;
    FILE *out = fopen(dest, "wb");
    enum { CHUNK = 4096 };
    size_t frames = w.dataLen / (2 * w.channels), mp3Cap = CHUNK * 5 / 4 + 7200;
    short *pcm = malloc(CHUNK * 2 * sizeof(short));
    unsigned char *mp3 = malloc(mp3Cap);
    if (!out) err = "cannot open destination";
    else if (!pcm || !mp3) err = "out of memory";
    for (size_t done = 0; !err && done < frames;) {
        size_t n = frames - done < CHUNK ? frames - done : CHUNK;
        const unsigned char *src = buf + w.dataOff + done * 2 * w.channels;
        for (size_t i = 0; i < n * w.channels; i++) pcm[i] = (short)rd16(src + 2 * i);
        int r = w.channels == 2
            ? lame_encode_buffer_interleaved(gf, pcm, (int)n, mp3, (int)mp3Cap)
            : lame_encode_buffer(gf, pcm, pcm, (int)n, mp3, (int)mp3Cap);
        if (r < 0) err = "lame encode failed";
        else if (r > 0 && fwrite(mp3, 1, (size_t)r, out) != (size_t)r) err = "write failed";
        done += n;
    }
    if (!err) {
        int r = lame_encode_flush(gf, mp3, (int)mp3Cap);
        if (r < 0) err = "lame flush failed";
        else if (r > 0 && fwrite(mp3, 1, (size_t)r, out) != (size_t)r) err = "write failed";
    }
    if (out && fclose(out) && !err) err = "write failed";
    free(pcm); free(mp3);
    lame_close(gf);
    return err;
}

/* ================= JNI: OboeAudioCore ================= */

#define CORE(name) Java_ralvaria_com_kolbaudiolib_core_OboeAudioCore_##name

JNIEXPORT void JNICALL CORE(initAudioCore)(JNIEnv *env, jobject self, jstring apk, jstring cache,
        jint sampleRate, jint fpb, jint prio, jobject assetManager, jboolean exclusive) {
    jobject ref = assetManager ? (*env)->NewGlobalRef(env, assetManager) : NULL, old;
    LOCKED(old = g_assets; g_assets = ref; g_coreInit = ref != NULL; g_streamRunning = 1;
           g_sampleRate = sampleRate > 0 ? sampleRate : 48000);
    if (old) (*env)->DeleteGlobalRef(env, old);
}

/* Static (@JvmStatic companion) natives: second argument is the class. */
JNIEXPORT void JNICALL CORE(releaseAllSounds)(JNIEnv *env, jclass c) { LOCKED(memset(g_sounds, 0, sizeof g_sounds)); }
JNIEXPORT void JNICALL CORE(removeAllEffects)(JNIEnv *env, jclass c) { LOCKED(memset(g_effectOn, 0, sizeof g_effectOn)); }
JNIEXPORT void JNICALL CORE(resetTheAudioStream)(JNIEnv *env, jclass c) { LOCKED(g_streamRunning = 1); }
JNIEXPORT void JNICALL CORE(resumeTheAudioThread)(JNIEnv *env, jclass c) { LOCKED(g_streamRunning = 1); }

JNIEXPORT void JNICALL CORE(setEffectParams)(JNIEnv *env, jclass c, jint index, jfloat value) {
    LOCKED(if (index >= 0 && index < MAX_PARAMS) g_effectParam[index] = value);
}

JNIEXPORT void JNICALL CORE(setEffectState)(JNIEnv *env, jclass c, jint index, jboolean on) {
    LOCKED(if (index >= 0 && index < MAX_EFFECTS) g_effectOn[index] = on ? 1 : 0);
}

/* ================= JNI: OboePlayer ================= */

#define PLAYER(name) Java_ralvaria_com_kolbaudiolib_player_OboePlayer_##name

JNIEXPORT jint JNICALL PLAYER(isSoundReady)(JNIEnv *env, jobject self, jobject ctx) {
    jint r;
    LOCKED(r = g_coreInit && g_assets);
    return r;
}

/* assetManager.open(path) -> InputStream; read(byte[]) until -1; close(). */
static unsigned char *read_asset(JNIEnv *env, jstring path, size_t *outLen) {
    jobject am;
    LOCKED(am = g_assets ? (*env)->NewLocalRef(env, g_assets) : NULL);
    if (!am || !path) return NULL;
    unsigned char *data = NULL;
    size_t len = 0, cap = 0;
    int ok = 0;
    jclass amCls = (*env)->GetObjectClass(env, am);
    jmethodID open = (*env)->GetMethodID(env, amCls, "open", "(Ljava/lang/String;)Ljava/io/InputStream;");
    jobject in = open ? (*env)->CallObjectMethod(env, am, open, path) : NULL;
    if (!(*env)->ExceptionCheck(env) && in) {
        jclass inCls = (*env)->GetObjectClass(env, in);
        jmethodID read = (*env)->GetMethodID(env, inCls, "read", "([B)I");
        jmethodID close = (*env)->GetMethodID(env, inCls, "close", "()V");
        jbyteArray arr = (*env)->NewByteArray(env, 65536);
        ok = read && close && arr;
        while (ok) {
            jint n = (*env)->CallIntMethod(env, in, read, arr);
            if ((*env)->ExceptionCheck(env)) { ok = 0; break; }
            if (n < 0) break;
            if (len + (size_t)n > cap) {
                size_t nc = cap ? cap * 2 : 131072;
                while (nc < len + (size_t)n) nc *= 2;
                unsigned char *nd = realloc(data, nc);
                if (!nd) { ok = 0; break; }
                data = nd; cap = nc;
            }
            (*env)->GetByteArrayRegion(env, arr, 0, n, (jbyte *)data + len);
            len += (size_t)n;
        }
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        if (close) {
            (*env)->CallVoidMethod(env, in, close);
            if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        }
        if (arr) (*env)->DeleteLocalRef(env, arr);
        (*env)->DeleteLocalRef(env, inCls);
        (*env)->DeleteLocalRef(env, in);
    }
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); ok = 0; }
    (*env)->DeleteLocalRef(env, amCls);
    (*env)->DeleteLocalRef(env, am);
    if (!ok || len == 0) { free(data); return NULL; }
    *outLen = len;
    return data;
}

JNIEXPORT jint JNICALL PLAYER(loadSoundFromAsset)(JNIEnv *env, jobject self, jstring path, jboolean looping, jboolean async) {
    size_t len = 0;
    unsigned char *buf = read_asset(env, path, &len);
    const char *name = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    int id = kolb_load_buffer(env, buf, len, looping ? 1 : 0, name ? name : "?");
    if (name) (*env)->ReleaseStringUTFChars(env, path, name);
    free(buf);
    return id;
}

JNIEXPORT jint JNICALL PLAYER(loadSoundFromFileDescriptor)(JNIEnv *env, jobject self, jint fd, jint length, jint offset, jboolean looping, jboolean async) {
    size_t len = 0;
    unsigned char *buf = kolb_pread_all(fd, length, offset, &len);
    char link[64], name[160] = "?";
    snprintf(link, sizeof link, "/proc/self/fd/%d", (int)fd);
    ssize_t n = readlink(link, name, sizeof name - 1);
    if (n > 0) name[n] = 0;
    int id = kolb_load_buffer(env, buf, len, looping ? 1 : 0, name);
    free(buf);
    return id;
}

/* Helpers: lock, look up the sound, run BODY with `s`, unlock. */
#define WITH_SOUND(id, BODY) do { pthread_mutex_lock(&g_lock); Sound *s = get_sound(id); \
    if (s) { BODY; } pthread_mutex_unlock(&g_lock); } while (0)

JNIEXPORT void JNICALL PLAYER(releaseSound)(JNIEnv *env, jobject self, jint id) {
    WITH_SOUND(id, memset(s, 0, sizeof *s));
}

/* Copies the sound's name for the log (left "" when there is nothing to log); caller holds g_lock. */
#define NAME_OF(s, name) snprintf(name, sizeof name, "%s", s->name)

JNIEXPORT void JNICALL PLAYER(stopSound)(JNIEnv *env, jobject self, jint id, jfloat fade) {
    char name[160] = "";
    WITH_SOUND(id, s->playing = 0; s->base = 0; NAME_OF(s, name));
    if (*name) kolb_log(env, "stop %s", name);
}

JNIEXPORT jboolean JNICALL PLAYER(isPlayingSound)(JNIEnv *env, jobject self, jint id) {
    jboolean r = JNI_FALSE;
    WITH_SOUND(id, update_pos(s); r = s->playing ? JNI_TRUE : JNI_FALSE);
    return r;
}

JNIEXPORT void JNICALL PLAYER(pauseSound)(JNIEnv *env, jobject self, jint id) {
    char name[160] = "";
    double pos = 0;
    WITH_SOUND(id, pos = update_pos(s); s->playing = 0; NAME_OF(s, name));
    if (*name) kolb_log(env, "pause %s at %.0f ms", name, pos);
}

JNIEXPORT void JNICALL PLAYER(playSound)(JNIEnv *env, jobject self, jint id, jint effect, jint category, jfloat speed, jboolean looping, jint priority) {
    char name[160] = "";
    int loop = 0;
    WITH_SOUND(id,
        double pos = update_pos(s);
        if (!s->playing && s->duration > 0 && pos >= s->duration) s->base = 0;
        s->looping = s->looping && looping; /* the load decides; play can only turn looping off */
        s->rate = speed > 0 ? speed : 1.0f;
        s->startedAt = now_ms();
        s->playing = 1;
        loop = s->looping;
        NAME_OF(s, name));
    if (*name) kolb_log(env, "play %s%s speed %.2f", name, loop ? " looping" : "", speed > 0 ? speed : 1.0f);
}

JNIEXPORT void JNICALL PLAYER(setSfxSound)(JNIEnv *env, jobject self, jint id, jboolean sfx) {
    WITH_SOUND(id, s->sfx = sfx ? 1 : 0);
}

JNIEXPORT void JNICALL PLAYER(setPanSound)(JNIEnv *env, jobject self, jint id, jfloat left, jfloat right) {
    char name[160] = "";
    WITH_SOUND(id, if (s->panL != left || s->panR != right) NAME_OF(s, name); s->panL = left; s->panR = right);
    if (*name) kolb_log(env, "volume %s left %.2f right %.2f", name, left, right);
}

JNIEXPORT void JNICALL PLAYER(setRateSound)(JNIEnv *env, jobject self, jint id, jfloat rate) {
    WITH_SOUND(id, update_pos(s); if (rate > 0) s->rate = rate);
}

JNIEXPORT void JNICALL PLAYER(setMillisecond)(JNIEnv *env, jobject self, jint id, jint type, jint msec) {
    if (type != 2) return;
    WITH_SOUND(id,
        update_pos(s);
        double p = msec < 0 ? 0 : (double)msec;
        s->base = p > s->duration ? s->duration : p;
        s->startedAt = now_ms());
}

JNIEXPORT jint JNICALL PLAYER(getMillisecond)(JNIEnv *env, jobject self, jint id, jint type) {
    jint r = 0;
    WITH_SOUND(id,
        if (type == 2) r = (jint)update_pos(s);
        else if (type == 3) r = (jint)s->duration);
    return r;
}

JNIEXPORT jdouble JNICALL PLAYER(getCurrentPercent)(JNIEnv *env, jobject self, jint id) {
    jdouble r = 0;
    WITH_SOUND(id, double p = update_pos(s); if (s->duration > 0) r = p / s->duration);
    return r;
}

/* ================= JNI: OboeRecorder ================= */

#define RECORDER(name) Java_ralvaria_com_kolbaudiolib_recorder_core_OboeRecorder_##name

JNIEXPORT void JNICALL RECORDER(startRecordingSound)(JNIEnv *env, jobject self, jstring cacheDir, jstring path, jstring fileName, jboolean stereo) {
    const char *p = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    const char *f = fileName ? (*env)->GetStringUTFChars(env, fileName, NULL) : NULL;
    size_t n = (p ? strlen(p) : 0) + (f ? strlen(f) : 0) + 5;
    char *file = malloc(n);
    if (file) snprintf(file, n, "%s%s.wav", p ? p : "", f ? f : "");
    if (p) (*env)->ReleaseStringUTFChars(env, path, p);
    if (f) (*env)->ReleaseStringUTFChars(env, fileName, f);
    pthread_mutex_lock(&g_lock);
    free(g_rec.file);
    g_rec.file = file;
    g_rec.channels = stereo ? 2 : 1;
    g_rec.startedAt = now_ms();
    g_rec.active = file != NULL;
    pthread_mutex_unlock(&g_lock);
    kolb_log(env, "record start %s%s", file ? file : "(no file)", stereo ? " stereo" : "");
}

JNIEXPORT jboolean JNICALL RECORDER(isRecordingSound)(JNIEnv *env, jobject self) {
    jboolean r;
    LOCKED(r = g_rec.active ? JNI_TRUE : JNI_FALSE);
    return r;
}

JNIEXPORT jboolean JNICALL RECORDER(stopRecordingSound)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&g_lock);
    int active = g_rec.active, channels = g_rec.channels;
    int rate = g_coreInit ? g_sampleRate : 48000;
    double elapsed = now_ms() - g_rec.startedAt;
    char *file = g_rec.file;
    g_rec.active = 0;
    g_rec.file = NULL;
    pthread_mutex_unlock(&g_lock);
    int ok = active && file && kolb_write_silence_wav(file, rate, channels, elapsed) == 0;
    if (ok) { /* the recording ends as <name>.mp3 beside its WAV, as the Java side expects */
        FILE *f = fopen(file, "rb");
        size_t len = 0;
        unsigned char *buf = NULL;
        if (f && !fseek(f, 0, SEEK_END) && (len = (size_t)ftell(f)) > 0 && (buf = malloc(len)))
            len = (rewind(f), fread(buf, 1, len, f));
        if (f) fclose(f);
        strcpy(file + strlen(file) - 4, ".mp3");
        ok = buf && !kolb_wav_to_mp3(buf, len, file);
        free(buf);
    }
    if (active) kolb_log(env, "record stop %s (%.0f ms)%s", file ? file : "(no file)", elapsed, ok ? " written" : ": not written");
    free(file);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL RECORDER(forceStopRecording)(JNIEnv *env, jobject self) {
    RECORDER(stopRecordingSound)(env, self);
}

/* ================= JNI: KolbAudioConverter ================= */

JNIEXPORT void JNICALL Java_ralvaria_com_kolbaudiolib_converter_KolbAudioConverter_convertWaveToMp3(
        JNIEnv *env, jobject self, jint fd, jint fileLength, jint fileOffset, jstring destPath) {
    const char *err = NULL;
    const char *dest = destPath ? (*env)->GetStringUTFChars(env, destPath, NULL) : NULL;
    size_t len = 0;
    unsigned char *buf = NULL;
    if (!dest) err = "no destination path";
    else if (!(buf = kolb_pread_all(fd, fileLength, fileOffset, &len))) err = "cannot read WAV from file descriptor";
    else err = kolb_wav_to_mp3(buf, len, dest);
    free(buf);
    if (dest) (*env)->ReleaseStringUTFChars(env, destPath, dest);
    if (err) {
        jclass ex = (*env)->FindClass(env, "java/io/IOException");
        if (ex) (*env)->ThrowNew(env, ex, err);
    }
}
