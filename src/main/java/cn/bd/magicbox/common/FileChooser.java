/*
 * Opens a picker for a web file input and passes the chosen file's Uri back through a
 * ValueCallback. open stores the callback and works out the base MIME type and capture mode. It
 * then starts either a capture intent directly or a chooser that offers capture next to a
 * GET_CONTENT picker, always with request code 1024. The hosting activity must forward that result
 * to onActivityResult. onActivityResult resolves the Uri, falling back to the camera output file,
 * delivers it and marks a result as received.
 */
package cn.bd.magicbox.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import cn.bd.magicbox.AppContext;
import cn.bd.magicbox.util.FileUtil;
import cn.bd.magicbox.util.ResourceUtil;

import java.io.File;

/**
 * Helper class for managing the file chooser.
 */
public final class FileChooser {
    /**
     * Path the camera intent asks the photo to be written to. It is cleared at each open, set by
     * createCameraIntent, and read by onActivityResult.
     */
    private String cameraImagePath;
    private ValueCallback callback;
    /**
     * Set once the callback has been given a value; read through isResultReceived.
     */
    private boolean resultReceived;
    /**
     * True when the first intent could not start and the default chooser was launched instead. It
     * lets onActivityResult ignore a cancel from that fallback.
     */
    private boolean fallbackUsed;

    private Activity activity;

    public FileChooser(final Activity activity) {
        this.activity = activity;
    }

    /**
     * @return a new openable intent for files with the given MIME type
     */
    private static Intent createGetContentIntent(final String mimeType) {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        return intent;
    }

    /**
     * Builds an ACTION_CHOOSER with the given intents as extra options and a title from the
     * "share_choose" string. Callers add the main EXTRA_INTENT afterwards, except when it is used
     * as the default chooser.
     */
    private Intent createChooser(final Intent... intents) {
        final Intent result = new Intent(Intent.ACTION_CHOOSER);
        result.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        result.putExtra(Intent.EXTRA_TITLE, this.activity.getResources().getString(ResourceUtil.getStringId(AppContext.getContext(), "share_choose")));
        return result;
    }

    /**
     * Starts the intent with request code 1024. If no activity handles it, fallbackUsed is set and
     * the default chooser is tried; if that also fails, nothing starts and the callback gets no
     * value from this call.
     */
    private void startChooser(final Intent intent) {
        try {
            this.activity.startActivityForResult(intent, 1024);
        } catch (final ActivityNotFoundException e) {
            try {
                this.fallbackUsed = true;
                this.activity.startActivityForResult(createDefaultChooser(), 1024);
            } catch (final ActivityNotFoundException ignored) {}
        }
    }

    private Intent createDefaultChooser() {
        final Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        getContentIntent.setType("*/*");

        final Intent result = createChooser(
                createCameraIntent(),
                createVideoIntent(),
                createAudioIntent());

        result.putExtra(Intent.EXTRA_INTENT, getContentIntent);
        return result;
    }

    private Intent createCameraIntent() {
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final File externalDataDir = FileUtil.imagesDir(this.activity);
        // Photos go into a "browser-photos" folder under FileUtil.imagesDir; the result of mkdirs
        // is not checked.
        final File cameraDataDir = new File(externalDataDir.getAbsolutePath() +
                File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        // The file name is the current millisecond time, for example 1234567890123.jpg, so each
        // camera intent gets a new path and the most recently built one wins.
        this.cameraImagePath = cameraDataDir.getAbsolutePath() + File.separator +
                System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(this.cameraImagePath)));
        return cameraIntent;
    }

    private static Intent createVideoIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private static Intent createAudioIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    public final void onActivityResult(final int resultCode, final Intent intent) {
        // A cancel after the fallback chooser only resets the flag and returns, so the callback is
        // not called for it.
        if (resultCode == Activity.RESULT_CANCELED && this.fallbackUsed) {
            this.fallbackUsed = false;
            return;
        }
        // A Uri is taken only on RESULT_OK with a non-null intent; any other result starts as
        // null.
        Uri result = intent != null && resultCode == Activity.RESULT_OK ?
                intent.getData() : null;
        // if there is not data, then we may have taken a photo
        if (result == null && intent == null && resultCode == Activity.RESULT_OK
                && this.cameraImagePath != null) {
            // A capture with EXTRA_OUTPUT can return RESULT_OK with no intent, so the saved path
            // is used if that file exists; otherwise the result stays null.
            final File cameraFile = new File(this.cameraImagePath);
            if (cameraFile.exists()) {
                result = Uri.fromFile(cameraFile);
                // Broadcast to the media scanner that we have a new photo
                // so it will be added into the gallery for the user.
                this.activity.sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
            }
        }
        // The callback is also called with null on a plain cancel or a failed pick, so the input
        // always gets an answer from a delivered result.
        this.callback.onReceiveValue(result);
        this.resultReceived = true;
        this.fallbackUsed = false;
    }

    // Opens a picker for a file input, based on its accept type and capture hint.
    public final void open(final ValueCallback valueCallback,
            final String acceptType, final String capture) {
        // Only one pick at a time: once callback is set, later calls return at once, and nothing
        // in this class clears it.
        if (this.callback != null) {
            return;
        }
        this.callback = valueCallback;

        final String base_type = acceptType.split(";")[0];
        String value = capture.length() > 0 ? capture : "filesystem";
        final String[] attributes = acceptType.split(";");
        if (capture.equals("filesystem")) {
            for (String item : attributes) {
                String[] split = item.split("=");
                if (split.length == 2 && "capture".equals(split[0])) {
                    value = split[1];
                }
            }
        }
        // Reset the camera output path; it is set again when a camera intent is created.
        this.cameraImagePath = null;

        // For image, video or audio, a matching mode (camera, camcorder or microphone) starts
        // capture directly. Otherwise a chooser offers that capture option next to a GET_CONTENT
        // picker for the same type. Any other base type uses the default chooser.
        if (base_type.equals("image/*")) {
            if (value.equals("camera")) {
                startChooser(createCameraIntent());
            } else {
                final Intent intent = createChooser(createCameraIntent());
                intent.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("image/*"));
                startChooser(intent);
            }
        } else if (base_type.equals("video/*")) {
            if(value.equals("camcorder")) {
                startChooser(createVideoIntent());
            } else {
                final Intent intent = createChooser(createVideoIntent());
                intent.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("video/*"));
                startChooser(intent);
            }
        } else if (base_type.equals("audio/*")) {
            if(value.equals("microphone")) {
                startChooser(createAudioIntent());
            } else {
                final Intent intent = createChooser(createAudioIntent());
                intent.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("audio/*"));
                startChooser(intent);
            }
        } else {
            startChooser(createDefaultChooser());
        }
    }

    /**
     * Stays true once a value has been delivered; no method here sets it back to false.
     */
    public final boolean isResultReceived() {
        return this.resultReceived;
    }
}
