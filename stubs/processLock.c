/*
 * Stand-in for processLock.dll, the native library of the seal host program, which can't be had
 * here. It implements the three natives of com.renlatix.SealServer: lock and unlock take and free
 * an exclusive lock on a file in the temp folder, so that a second copy of the program waits for
 * the first; setil reports the image handed to the host. Each call prints one line to standard
 * output.
 */
#include <jni.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <sys/file.h>
#include <unistd.h>

static int lockFd = -1;

JNIEXPORT void JNICALL Java_com_renlatix_SealServer_lock(JNIEnv *env, jclass cls)
{
	const char *tmp = getenv("TMPDIR");
	char path[4096];
	snprintf(path, sizeof path, "%s/processLock.lock", tmp && *tmp ? tmp : "/tmp");
	lockFd = open(path, O_RDWR | O_CREAT, 0666);
	if (lockFd >= 0)
		flock(lockFd, LOCK_EX);
	printf("lock\n");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_renlatix_SealServer_unlock(JNIEnv *env, jclass cls)
{
	if (lockFd >= 0)
	{
		flock(lockFd, LOCK_UN);
		close(lockFd);
		lockFd = -1;
	}
	printf("unlock\n");
	fflush(stdout);
}

JNIEXPORT jint JNICALL Java_com_renlatix_SealServer_setil(JNIEnv *env, jclass cls,
		jstring imagePath, jint left, jint top)
{
	const char *path = (*env)->GetStringUTFChars(env, imagePath, NULL);
	printf("setil %s %d %d\n", path, (int)left, (int)top);
	fflush(stdout);
	(*env)->ReleaseStringUTFChars(env, imagePath, path);
	return 0;
}
