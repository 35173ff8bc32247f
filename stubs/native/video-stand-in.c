/*
 * Stand-in for the native libraries of the short-video recording SDK that the c2c module loads when the application
 * is created (c2c.api.AppCreateAction: gnustl_shared, qupai-media-thirdparty, qupai-media-jni): the SDK and its
 * libraries are not in the tree and are built for Android devices only. These are empty: they load, and no video is
 * recorded (nothing in the built jobs calls into them).
 */
typedef int video_stand_in_unused;
