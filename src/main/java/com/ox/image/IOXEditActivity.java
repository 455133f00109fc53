/*
 * Decodes the image file named by IMAGE_URI, draws touch strokes into a mutable copy of it and,
 * when the button is pressed, writes that copy as a PNG to a new cache path. Every outcome leaves
 * through finishWith, which posts an IOXEvent on the EventBus and then finishes. The result is
 * code 0 with the saved path, or code -1 with a failure text when decoding or saving fails.
 */
package com.ox.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.ox.image.core.IOXEvent;
import com.ox.image.event.EventBus;
import com.ox.image.http.PathConstraints;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The editor: touch strokes are drawn red, IOXEditUtil's pen width wide, into a copy of the image
 * from IMAGE_URI; "完成" saves it and posts the result as an IOXEvent.
 */
public class IOXEditActivity extends Activity {
    private Bitmap image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("IMAGE_URI"));
        if (source == null) {
            finishWith(-1, "text", "失败");
            return;
        }
        // Decoded bitmaps are immutable by default and a Canvas needs a mutable one, so strokes go
        // into this copy.
        image = source.copy(Bitmap.Config.ARGB_8888, true);
        final Canvas canvas = new Canvas(image);
        final Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
        pen.setColor(Color.RED);
        // The width is read once here, so a width set after the editor opens doesn't apply to it.
        pen.setStrokeWidth(IOXEditUtil.getInstance().getPathWidth());
        pen.setStrokeCap(Paint.Cap.ROUND);
        ImageView imageView = new ImageView(this) {
            private final float[] last = new float[2];

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Maps the touch from view to image coordinates through the fit-centre matrix.
                float[] point = {event.getX(), event.getY()};
                Matrix toImage = new Matrix();
                getImageMatrix().invert(toImage);
                toImage.mapPoints(point);
                if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                    canvas.drawLine(last[0], last[1], point[0], point[1], pen);
                    invalidate();
                }
                System.arraycopy(point, 0, last, 0, 2);
                // Returning true claims the gesture; otherwise the view would stop getting MOVE
                // events after DOWN.
                return true;
            }
        };
        imageView.setImageBitmap(image);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            String path = PathConstraints.getImgCachePath(this);
            try (FileOutputStream out = new FileOutputStream(path)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                finishWith(-1, "text", "失败");
                return;
            }
            finishWith(0, "path", path);
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        // A height of zero with weight 1 gives the image all the space below the button.
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    private void finishWith(int code, String key, String value) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put(key, value);
        EventBus.getDefault().post(new IOXEvent(result));
        finish();
    }
}
