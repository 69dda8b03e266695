/*
 * Stand-in for the native "RPFTOC" library that anl.map.rpf.RpfTOC and RpfTOCEntry declare.
 * The real library decodes RPF (CADRG/CIB) and ADRG frames and DTED cells; this one decodes
 * nothing. It lets the Java side run: getTOCEntries reports the load format whose marker file
 * it finds (rpf/a.toc, text/onc.dir, transh01.thf) with no entries, getRPFImage answers no image,
 * getDTEDData no elevation data, and rpfZoneCompute gives the ARC zone of the latitude range.
 * Built by the Maven build with gcc into ${buildDir}/native (see pom.xml).
 */
#include <jni.h>
#include <stdio.h>
#include <sys/stat.h>

static int isFile(const char *dir, const char *name) {
    char path[4096];
    struct stat st;
    snprintf(path, sizeof path, "%s/%s", dir, name);
    return stat(path, &st) == 0 && S_ISREG(st.st_mode);
}

JNIEXPORT jobjectArray JNICALL
Java_anl_map_rpf_RpfTOC_getTOCEntries(JNIEnv *env, jobject self, jstring jpath) {
    const char *path;
    int format = 0;
    jclass objectClass, stringClass, integerClass;
    jobjectArray result;
    jmethodID valueOf;
    int i;

    if (jpath == NULL) return NULL;
    path = (*env)->GetStringUTFChars(env, jpath, NULL);
    if (isFile(path, "rpf/a.toc")) format = 1;
    else if (isFile(path, "text/onc.dir")) format = 3;
    else if (isFile(path, "transh01.thf")) format = 2;
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (format == 0) return NULL; /* no TOC file found */

    objectClass = (*env)->FindClass(env, "java/lang/Object");
    stringClass = (*env)->FindClass(env, "java/lang/String");
    integerClass = (*env)->FindClass(env, "java/lang/Integer");
    valueOf = (*env)->GetStaticMethodID(env, integerClass, "valueOf", "(I)Ljava/lang/Integer;");
    result = (*env)->NewObjectArray(env, 9, objectClass, NULL);
    (*env)->SetObjectArrayElement(env, result, 0,
        (*env)->CallStaticObjectMethod(env, integerClass, valueOf, format));
    (*env)->SetObjectArrayElement(env, result, 1, (*env)->NewObjectArray(env, 0, stringClass, NULL));
    (*env)->SetObjectArrayElement(env, result, 2, (*env)->NewObjectArray(env, 0, stringClass, NULL));
    for (i = 3; i <= 6; i++)
        (*env)->SetObjectArrayElement(env, result, i, (*env)->NewDoubleArray(env, 0));
    (*env)->SetObjectArrayElement(env, result, 7, (*env)->NewIntArray(env, 0));
    (*env)->SetObjectArrayElement(env, result, 8, (*env)->NewStringUTF(env, ""));
    return result;
}

JNIEXPORT jobjectArray JNICALL
Java_anl_map_rpf_RpfTOCEntry_getRPFImage(JNIEnv *env, jobject self, jstring type, jstring scale,
        jobjectArray cdpaths, jdouble top, jdouble left, jdouble bottom, jdouble right,
        jint width, jint height, jint depth, jint interpolation, jboolean displayStatus) {
    return NULL; /* no image */
}

JNIEXPORT jshortArray JNICALL
Java_anl_map_rpf_RpfTOCEntry_getDTEDData(JNIEnv *env, jobject self, jstring type,
        jobjectArray cdpaths, jdouble top, jdouble left, jdouble bottom, jdouble right,
        jint width, jint height, jint interpolation, jint nullValue, jboolean debug) {
    return NULL; /* no elevation data */
}

/* ARC zone of the middle of the range: 1-9 going north from the equator, 10-18 going south. */
JNIEXPORT jint JNICALL
Java_anl_map_rpf_RpfTOCEntry_rpfZoneCompute(JNIEnv *env, jobject self, jfloat topLat, jfloat bottomLat) {
    static const float edges[] = {32, 48, 56, 64, 68, 72, 76, 80};
    float lat = (topLat + bottomLat) / 2;
    int zone = 1;
    float a = lat < 0 ? -lat : lat;
    while (zone < 9 && a >= edges[zone - 1]) zone++;
    return lat < 0 ? zone + 9 : zone;
}
