package com.appnext.appnextsdk.unity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.AppnextMoreGames;
import com.appnext.appnextsdk.HCallback;
import com.appnext.appnextsdk.NoAdsInterface;
import com.appnext.appnextsdk.OnAdLoadInterface;
import com.appnext.appnextsdk.PopupClickedInterface;
import com.appnext.appnextsdk.PopupClosedInterface;
import com.appnext.appnextsdk.PopupOpenedInterface;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * use this class to blend Appnext ads in your Unity3d application
 */
public final class AppnextUnity {

    private static final int BUFFER_SIZE = 4096;
    private static final String FILE_NAME = "images2.zip";

    private AppnextMoreGames moreGames = null;
    private String appID = "";
    private String moreGamesSide = null;
    private boolean bubblePending = false;
    private boolean shouldOfferEmail = true;
    private NoAdsInterface noAdsInterface = null;
    private PopupClosedInterface popupClosedInterface = null;
    private PopupClickedInterface popupClickedInterface = null;
    private OnAdLoadInterface adLoadInterface = null;
    private PopupOpenedInterface popupOpenedInterface = null;


    private Appnext appnext;

    private Context context;

    private boolean imageLoaded;

    /**
     * public constructor
     * use this constructor to initiate the AppnextUnity object
     *
     * @param context the activity context
     */
    public AppnextUnity(Context context) {
        this.context = context;
        ((Activity) this.context).runOnUiThread(mainThread);
    }

    /**
     * public constructor
     * use this constructor to initiate the AppnextUnity object while providing a valid App ID at construction
     *
     * @param context the activity context
     * @param appID   a valid Appnext application ID
     */
    public AppnextUnity(Context context, String appID) {
        this.context = context;
        ((Activity) this.context).runOnUiThread(mainThread);
        this.appID = appID;
    }

    Runnable mainThread = new Runnable() {
        @Override
        public void run() {
            new VerifyImages().execute();
        }
    };
    Runnable addContentViewRunnable = new Runnable() {
        public void run() {
            if (appnext == null) {
                appnext = new Appnext(context, "unity");
                if (!appID.equals(""))
                    appnext.setAppID(appID);
                if (moreGamesSide != null) {
                    if (moreGamesSide.equals("r")) {
                        addMoreGamesRight();
                    } else if (moreGamesSide.equals("l")) {
                        addMoreGamesLeft();
                    }
                    moreGamesSide = null;
                }
                if (noAdsInterface != null || popupClosedInterface != null || popupClickedInterface != null
                        || adLoadInterface != null || popupOpenedInterface != null) {
                    setAdLoadInterface(adLoadInterface);
                    setNoAdsInterface(noAdsInterface);
                    setPopupClickedCallback(popupClickedInterface);
                    setPopupClosedCallback(popupClosedInterface);
                    setPopupOpenedInterface(popupOpenedInterface);
                }

                appnext.setShouldOfferEmail(shouldOfferEmail);
            }

            if (bubblePending) {
                bubblePending = false;
                appnext.showBubble();
            }
        }
    };

    /**
     * creates the Appnext object on the UI thread, if none exists yet, and applies the pending settings to it
     * use showBubble to show the bubble
     */
    public void addContentView() {
        ((Activity) this.context).runOnUiThread(addContentViewRunnable);
    }

    /**
     * shows the bubble, or shows it later once the images are loaded
     */
    public void showBubble() {
        if (imageLoaded && appnext != null) {
            appnext.showBubble();
        } else {
            bubblePending = true;
        }

    }

    /**
     * Set Appnext PlacementID
     *
     * @param placementID your valid appnext placement id
     */
    public void setAppID(String placementID) {
        if (appnext != null) {
            appnext.setAppID(placementID);
        } else {
            this.appID = placementID;
        }
    }

    /**
     * hide Appnext bubble
     */
    public void hideBubble() {
        if (appnext != null)
            appnext.hideBubble();
    }

    /**
     * returns if the Appnext bubble is visible
     *
     * @return
     */
    public boolean isBubbleVisible() {
        if (appnext != null)
            return appnext.isBubbleVisible();
        return false;
    }

    /**
     * set a callback to get notified about the state of the bubble and the click
     *
     * @param myHCallback
     */
    public void setHCallback(HCallback myHCallback) {
        if (appnext != null)
            appnext.setHCallback(myHCallback);
    }

    class VerifyImages extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            File file = new File(context.getDir("appnext", Context.MODE_PRIVATE), FILE_NAME);
            if (!file.exists()) {
                try {
                    File oldZip = new File(context.getFilesDir(), FILE_NAME);
                    oldZip.delete();
                    URL url = new URL("http://cdn.adnetwork.example/android/images2.zip");
                    URLConnection connection = url.openConnection();
                    byte[] buffer;
                    DataInputStream dis;
                    DataOutputStream dos;
                    dis = new DataInputStream(connection.getInputStream());
                    buffer = new byte[BUFFER_SIZE];
                    dos = new DataOutputStream(new FileOutputStream(file));
                    try {
                        int read;
                        while ((read = dis.read(buffer)) != -1) {
                            dos.write(buffer, 0, read);
                        }
                        dos.flush();
                    } finally {
                        dos.close();
                        dis.close();
                    }

                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                    file.delete();
                    return null;
                } catch (IOException ex) {
                    ex.printStackTrace();
                    file.delete();
                    return null;
                } catch (Exception ex) {
                    file.delete();
                    return null;
                }
            }
            try {
                unzip(file.getAbsolutePath(), context.getFilesDir().getAbsolutePath() + "/appnext/");
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                return null;
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                imageLoaded = true;
                if (result != null) {
                    addContentView();
                }
            }
        }

    }

    /**
     * Extracts a zip file to a directory
     *
     * @param zipFilePath   the zip file to extract
     * @param unzipFilePath a valid path for a directory
     * @throws IOException
     */
    public void unzip(String zipFilePath, String unzipFilePath) throws IOException {
        File destDir = new File(unzipFilePath);
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        String destPath = destDir.getCanonicalPath() + File.separator;
        ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
            ZipEntry entry = zipIn.getNextEntry();
            // iterates over entries in the zip file
            while (entry != null) {
                String filePath = unzipFilePath + entry.getName();
                if (!new File(filePath).getCanonicalPath().startsWith(destPath)) {
                    // skip entries that would land outside the target directory
                } else if (!entry.isDirectory()) {
                    // if the entry is a file, extracts it
                    extractFile(zipIn, filePath);
                } else {
                    // if the entry is a directory, make the directory
                    File dir = new File(filePath);
                    dir.mkdir();
                }
                zipIn.closeEntry();
                entry = zipIn.getNextEntry();
            }
        } finally {
            zipIn.close();
        }
    }

    private void extractFile(ZipInputStream zipIn, String filePath) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
        try {
            byte[] bytesInput = new byte[BUFFER_SIZE];
            int read;
            while ((read = zipIn.read(bytesInput)) != -1) {
                bos.write(bytesInput, 0, read);
            }
        } finally {
            bos.close();
        }
    }

    /**
     * User this method to show the more games button
     */
    public void addMoreGamesRight() {
        if (appnext == null) {
            moreGamesSide = "r";
        } else if (moreGames == null) {
            moreGames = new AppnextMoreGames(context, "unity");
            moreGames.initRight();
            moreGames.setAppext(this.appnext);
        }
    }

    /**
     * User this method to show the more games button
     *
     * @param category specific category
     */
    public void addMoreGamesRight(String category) {
        if (appnext == null) {
            moreGamesSide = "r";
        } else if (moreGames == null) {
            moreGames = new AppnextMoreGames(context, "unity");
            moreGames.initRight();
            moreGames.setAppext(this.appnext, category);
        }
    }

    /**
     * User this method to show the more games button
     */
    public void addMoreGamesLeft() {
        if (appnext == null) {
            moreGamesSide = "l";
        } else if (moreGames == null) {
            moreGames = new AppnextMoreGames(context, "unity");
            moreGames.initLeft();
            moreGames.setAppext(this.appnext);
        }
    }

    /**
     * User this method to show the more games button
     *
     * @param category specific category
     */
    public void addMoreGamesLeft(String category) {
        if (appnext == null) {
            moreGamesSide = "l";
        } else if (moreGames == null) {
            moreGames = new AppnextMoreGames(context, "unity");
            moreGames.initLeft();
            moreGames.setAppext(this.appnext, category);
        }
    }

    /**
     * User this method to set a callback that will be invoked when the popup is closed
     *
     * @param cam the Unity object that the callback is sent to
     */
    public void setPopupClosedCallback(String cam) {
        // Kept for the setup when the ad object does not exist yet.
        setPopupClosedCallback(UnityCallback.getInstance());
        UnityCallback.setCam(cam);
    }

    /**
     * User this method to hide the more games button
     */
    public void hideMoreGames() {
        if (appnext != null)
            appnext.hideMoreGames();
    }

    /**
     * User this method to show the more games button if it was hidden
     */
    public void showMoreGames() {
        if (appnext != null)
            appnext.showMoreGames();
    }

    /**
     * cancel the popup from opening
     */
    public void cancelPopup() {
        if (appnext != null)
            appnext.cancelPopup();
    }

    /**
     * returns whether the ad is ready
     *
     * @return
     */
    public boolean isReady() {
        if (appnext != null)
            return appnext.isReady();
        return false;
    }

    public void setNoAdsInterface(NoAdsInterface callback) {
        if (appnext != null) {
            appnext.setNoAdsInterface(callback);
        } else {
            noAdsInterface = callback;
        }
    }

    public void setPopupClosedCallback(PopupClosedInterface callback) {
        if (appnext != null) {
            appnext.setPopupClosedCallback(callback);
        } else {
            popupClosedInterface = callback;
        }
    }

    public void setPopupClickedCallback(PopupClickedInterface callback) {
        if (appnext != null) {
            appnext.setPopupClickedCallback(callback);
        } else {
            popupClickedInterface = callback;
        }
    }

    public void setAdLoadInterface(OnAdLoadInterface callback) {
        if (appnext != null) {
            appnext.setAdLoadInterface(callback);
        } else {
            adLoadInterface = callback;
        }
    }

    public void setPopupOpenedInterface(PopupOpenedInterface callback) {
        if (appnext != null) {
            appnext.setPopupOpenedInterface(callback);
        } else {
            popupOpenedInterface = callback;
        }
    }

    public void setShouldOfferEmail(boolean shouldOfferEmail) {
        if (appnext != null) {
            appnext.setShouldOfferEmail(shouldOfferEmail);
        } else {
            this.shouldOfferEmail = shouldOfferEmail;
        }
    }

}
