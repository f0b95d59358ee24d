/*
 * Fills in and sends the report form on the establish tab. The test picks a report type and a
 * photo through PoliticsTest.pickPhoto, and after one pick the photo grid counts 2 cells. Sending
 * without content is refused with a toast. Sending again with content posts the report, which the
 * stub records in establishPosts, and the form is cleared back to one photo cell. Picking a photo
 * that cannot be opened makes the next send fail with the upload toast for photo 1.
 */
package com.lannoren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannoren.android.activity.MainActivity;

import org.junit.Test;

import java.util.List;

import newsserver.NewsServer;

public class EstablishTest extends AppTestBase {

    @Test
    public void aReportWithAPhotoIsSentAndTheFormCleared() throws Exception {
        chooseEdition(0);
        MainActivity main = start(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.rdoEstablish)).setChecked(true);
        AppStart.idle(0);
        assertTrue(((TextView) main.findViewById(R.id.txtDigest)).getText().toString().replace(" ", "").contains("创建文明城市，人人有责"));
        GridView types = main.findViewById(R.id.grdvEstablishType);
        assertEquals("提出建议", types.getAdapter().getItem(0));
        assertEquals("反映问题", types.getAdapter().getItem(1));

        // The tall layout creates the grid's child views; without it, getChildAt(1) would have
        // nothing to return for the item click.
        layoutTall(main, 3000);
        types.performItemClick(types.getChildAt(1), 1, 0);
        ((EditText) main.findViewById(R.id.edtName)).setText("李四");
        ((EditText) main.findViewById(R.id.edtPhone)).setText("13900000000");
        GridView photos = main.findViewById(R.id.grdvEstablishImage);
        PoliticsTest.pickPhoto(main, photos);
        assertEquals(2, photos.getAdapter().getCount());

        // Sent without content, then again with it: the photo uploaded the first time is posted.
        main.findViewById(R.id.btnEstablishPost).performClick();
        // The empty-content refusal is waited for rather than read at once, because the photo
        // upload may already have started off the main thread.
        assertTrue(AppStart.waitFor(() -> "请填写内容".equals(lastToast()), WAIT));
        EditText content = main.findViewById(R.id.edtContent);
        content.setText("东风路&裕华路口井盖缺失");
        main.findViewById(R.id.btnEstablishPost).performClick();
        assertTrue(AppStart.waitFor(() -> "发布成功 ".equals(lastToast()), WAIT));
        List<JsonObject> posts = NewsServer.started.establishPosts;
        JsonObject sent = posts.get(posts.size() - 1);
        assertEquals("东风路&裕华路口井盖缺失", sent.get("content").getAsString());
        // titleimg holds each uploaded path followed by a |. One photo gives a single upload path
        // ending in .png and then |.
        assertTrue(sent.toString(), sent.get("titleimg").getAsString().matches("/uploads/upload\\d+\\.png\\|"));
        assertEquals("", content.getText().toString());
        assertEquals(1, photos.getAdapter().getCount());

        // A picked photo that cannot be opened is refused as a failed upload.
        PoliticsTest.pickPhoto(main, photos, null);
        content.setText("路灯不亮");
        main.findViewById(R.id.btnEstablishPost).performClick();
        assertTrue(AppStart.waitFor(() -> "第1张图片上传失败".equals(lastToast()), WAIT));
    }
}
