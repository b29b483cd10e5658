/*
 * Shows the app's license text in a full-screen dialog at reduced text size. showLicenseDialog
 * gets the text from readFile, which reads the raw license resource one byte at a time and decodes
 * it as MS949. The text is then wrapped in a size span before the dialog is built and shown.
 */
package com.samsung.android.app.clockface.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.ViewGroup;

import com.samsung.android.app.clockface.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ClockFaceOMSViewer {


    public void showLicenseDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        String license = readFile(activity);

        // The span covers the whole text, from 0 to its length, and scales it to 0.8 of the
        // dialog's normal text size.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(license);
        spannableString.setSpan(sizeSpan, 0, license.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setMessage(spannableString)
                .setCancelable(true);

        AlertDialog licenseAlertDlg = builder.create();
        licenseAlertDlg.show();
        // Set after show(), which lays the floating window out to wrap its content, so the dialog
        // fills the width and height.
        licenseAlertDlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    //read license file
    private String readFile(Context context) {
        InputStream is = null;
        String licenseFile = null;

        try {
            is = context.getResources().openRawResource(R.raw.license);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // Reads one byte at a time until read returns -1 at the end of the stream.
            int i = is.read();

            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = is.read();
            }
            // Decodes the whole buffer in one step with the MS949 charset, so no multi-byte
            // character is split.
            licenseFile = new String(byteArrayOutputStream.toByteArray(), "MS949");
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on any path where it was opened and ignores errors from closing.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        // Null when opening, reading or decoding failed, because licenseFile is set only after the
        // bytes are decoded.
        return licenseFile;
    }
}
