/*
 * Lets the user crop an image passed in the "Bitmaps" extra and read its text through an OCR call.
 * onCreate finds views, wires listeners, then decodes the extra, shows the first decoded image in
 * a CropImageView and creates the PenBookApi used for recognition. Tapping recognize crops the
 * image, encodes it as Base64 JPEG and sends it to generalBasicOcr. The callback either shows an
 * error toast or reveals the result panel with the text, which can be edited, copied to the
 * clipboard or hidden.
 */
package com.brivetro.teacher.activity.teaching;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ClipboardHelper;
import com.brivetro.teacher.Utils.PenBookApi;
import com.brivetro.teacher.javabean.GeneralBasicBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class HandwritingCharacterRecognitionActivity extends ActivityManager {
    private ImageView backButton;
    private CropImageView cropView;
    private PenBookApi recognizer;
    private TextView recognizeButton;
    private RelativeLayout resultPanel;
    private EditText resultText;
    private ImageView closeResultButton;
    private TextView copyButton;
    private Bitmap sourceBitmap;

    /**
     * Only non-null bitmaps are encoded. A null argument reaches throw null, which throws
     * NullPointerException. The one caller passes a crop it has already checked for null.
     */
    private String encodeBitmapToBase64(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bitmapBytes = baos.toByteArray();
            // Base64.DEFAULT wraps lines in the output. The image is JPEG at
            // quality 100.
            return (bitmapBytes != null ? Base64.encodeToString(bitmapBytes, Base64.DEFAULT) : "");
        }

        throw null;
    }


    /**
     * Decodes images stored back to back in one byte array, calling decodeStream repeatedly until
     * no bytes remain. A null or empty array yields an empty list.
     */
    private List<Bitmap> decodeBitmaps(byte[] bytes) {
        List<Bitmap> bitmaps = new ArrayList<>();
        if (bytes != null && bytes.length > 0) {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

            while (bais.available() > 0) {
                bitmaps.add(BitmapFactory.decodeStream(bais));
            }
        }

        return bitmaps;
    }

    private void recognizeBitmap(Bitmap bitmap) {
        String repchar = encodeBitmapToBase64(bitmap);
        // The image is sent as Base64 text. The callback either toasts the error message or
        // handles the result.
        recognizer.generalBasicOcr(repchar, new PenBookApi.GeneralBasicCallback() {
            @Override
            public void onError(String errMsg) {
                Toast.makeText(HandwritingCharacterRecognitionActivity.this,errMsg,Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onResult(GeneralBasicBean result) {

                System.out.println("识别的结果："+result);
                // A null result is ignored, and the panel keeps its previous state.
                if (result != null) {
                    resultPanel.setVisibility(View.VISIBLE);
                    String str = result.getText();

                    resultText.setText(str);
                }
            }
        });
    }

    private void loadBitmapFromIntent() {
        Intent intent = getIntent();
        // The recognizer is created here, inside onCreate, so it exists before any recognize tap
        // can run.
        recognizer = new PenBookApi(this);
        byte[] bitmapsData = intent.getByteArrayExtra("Bitmaps");

        List<Bitmap> bitmaps = decodeBitmaps(bitmapsData);

        // Only the first decoded bitmap is shown. If none decodes, no image is set on the crop
        // view.
        if (bitmaps != null && bitmaps.size() > 0) {
            sourceBitmap = bitmaps.get(0);
            cropView.setImageBitmap(sourceBitmap);
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recognizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recognition uses only the cropped region. A null crop shows a toast and sends
                // nothing.
                Bitmap overlayBitmap = cropView.getCroppedImage();
                System.out.println("截取的bitmap"+overlayBitmap);
                if (overlayBitmap == null) {
                    Toast.makeText(HandwritingCharacterRecognitionActivity.this, "没有可识别的图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                recognizeBitmap(overlayBitmap);
            }
        });

        closeResultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultPanel.setVisibility(View.GONE);
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strCopy = resultText.getText().toString();
                // Empty result text shows a toast instead of copying.
                if (strCopy != null && !(strCopy.equals(""))) {
                    ClipboardHelper.getInstance(HandwritingCharacterRecognitionActivity.this).copyText(strCopy);
                    Toast.makeText(HandwritingCharacterRecognitionActivity.this, "文本已复制", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HandwritingCharacterRecognitionActivity.this, "复制的内容为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void findViews() {
        this.backButton = findViewById(R.id.hcd_back);
        this.cropView = findViewById(R.id.cropView);
        this.recognizeButton = this.findViewById(R.id.hcd_scan);
        this.resultPanel = this.findViewById(R.id.saomiao_content);
        this.resultText = findViewById(R.id.tv_hcd_result);
        this.closeResultButton = findViewById(R.id.iv_close);
        this.copyButton = findViewById(R.id.copy);
        RelativeLayout relativeLayout = findViewById(R.id.root_hcd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handwriting_character_recognition);

        // Views must be found before listeners are attached and before loadBitmapFromIntent sets
        // the image on cropView.
        findViews();
        setListeners();
        loadBitmapFromIntent();
    }
}
