/*
 * Downloads an APK from the URL passed to newInstance, saves it in the storage directory under the
 * app's name, and shows the progress as a percent in a dialog the user can't close. After a
 * successful download it opens the package installer. The flow runs newInstance, then onCreate,
 * which reads the URL and builds the file path, then onCreateView, which starts the task. The task
 * downloads in doInBackground, updates the views through onProgressUpdate, and finishes in
 * onPostExecute. The instance is retained, so the download continues when the activity is
 * recreated.
 */
package com.ralnolio.familyhealth.ui.update;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.utils.SdCardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDialogFragment extends DialogFragment {

    private static final String URL_KEY = "url";

    private TextView titleView;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * Set only while null, so each retained instance starts at most one download, however many
     * times its views are rebuilt.
     */
    private UpdateAsyncTask downloadTask;
    private String url;
    private String appName = "";
    /**
     * Written by the download and read by installApk, so an install only makes sense after
     * downloadFile has returned 100.
     */
    private File apkFile = null;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is three quarters of the screen width, so a screen 1080 px wide gives a
            // dialog 810 px wide; the height wraps the content.
            dialog.getWindow().setLayout((int) (0.75 * dm.widthPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar is shown; the layout supplies its own title view, which the download task
        // also uses for the failure message.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        setRetainInstance(true); // the download goes on in this instance when the screen is made again
        url = getArguments().getString(URL_KEY);
        appName = getString(R.string.app_name);
        // The same path is used on every download, so a new download overwrites the old file of
        // the same name.
        apkFile = new File(SdCardUtil.getStorageDir(getActivity()), appName + ".apk");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_update, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressText = (TextView) view.findViewById(R.id.tv_progress);
        // After recreation the new views are stored in the fields, and the running task writes to
        // these new views instead of starting a second download.
        if (downloadTask == null) {
            downloadTask = new UpdateAsyncTask();
            downloadTask.execute();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null) {
            getDialog().setDismissMessage(null); // the screen made again shows this dialog again: it is not dismissed
        }
        super.onDestroyView();
    }

    /**
     * The URL travels in the arguments so it is there again after recreation. Cancelling stays off
     * until onDownloadFinished sees a failure.
     */
    public static UpdateDialogFragment newInstance(String url) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    public void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(getActivity(), "com.ralnolio.yjkapp.FileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    class UpdateAsyncTask extends AsyncTask<Void, Integer, Integer> {
        @Override

        protected Integer doInBackground(Void... params) {
            return downloadFile(params);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            onDownloadFinished(integer);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        protected Integer downloadFile(Void... params) {
            int fileLength;
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                long percent = 0;
                long total = 0;
                if(!apkFile.exists()){
                    apkFile.createNewFile();
                }
                URL u = new URL(url);
                connection = (HttpURLConnection) u.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(10 * 1000);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Charset", "UTF-8");
                // Asks the server not to compress the response, so the bytes read match
                // Content-Length and the percent reaches 100.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();
                fileLength = connection.getContentLength();
                input = connection.getInputStream();
                output = new FileOutputStream(apkFile);
                byte datas[] = new byte[1024 * 10];
                int len;
                while ((len = input.read(datas)) != -1) {
                    total += len;
                    output.write(datas, 0, len);
                    // For example, 5,120,000 of 10,240,000 bytes gives 50. Progress is published
                    // only when the whole percent changes, not once for each 10 KB read.
                    int value = (int) (total * 100 / fileLength);
                    if (value != percent) {
                        publishProgress(value);
                        percent = value;
                    }
                }
            } catch (Exception e) {
                // views may only be touched on the UI thread
                titleView.post(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setText("下载失败!");
                    }
                });
                // A null result tells onDownloadFinished that the download failed.
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (input != null)
                        input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (output != null)
                        output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The exact value is not read; onDownloadFinished only checks for null.
            return 100;
        }

        protected void updateProgress(Integer... values) {
            // values[0] is the single percent passed to publishProgress; this runs on the UI
            // thread through onProgressUpdate.
            progressBar.setProgress(values[0]);
            progressText.setText(values[0] + "%");
        }

        protected void onDownloadFinished(Integer integer) {
            // On failure the dialog stays open with the error title, but it becomes cancelable so
            // the user can close it.
            if (integer == null) {
                setCancelable(true);
                return;
            }
            // Opens the installer on the downloaded file, then closes the dialog.
            installApk();
            dismiss();
        }
    }
}
