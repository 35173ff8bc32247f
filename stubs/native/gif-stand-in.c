/*
 * Stand-in for libpl_droidsonroids_gif, the native GIF decoder of the served android-gif-drawable library: the
 * library's AAR carries it only for Android devices. This one is empty: it loads, so the library's loader does not go
 * looking for it in an APK, and every native call then fails with UnsatisfiedLinkError, which is how the project's
 * code sees a device without the decoder (MineBexPtrLoadingLayout catches it and shows its header without the GIF).
 */
typedef int gif_stand_in_unused;
