/*
 * Stand-in for the game engine's native library, which is not part of this project: it holds
 * only TheKingOfChess.doneGooPlayMessage and prints each pair the app hands to the engine.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL
Java_com_evvolia_tkochess_wgmf_TheKingOfChess_doneGooPlayMessage(JNIEnv *env, jclass cls, jintArray msg)
{
    jint pair[2];
    (*env)->GetIntArrayRegion(env, msg, 0, 2, pair);
    fprintf(stderr, "engine: doneGooPlayMessage {%d, %d}\n", pair[0], pair[1]);
}
