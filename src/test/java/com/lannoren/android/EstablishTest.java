package com.lannoren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannoren.android.activity.MainActivity;

import org.junit.Test;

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

        main.findViewById(R.id.btnEstablishPost).performClick();
        assertTrue(AppStart.waitFor(() -> "请填写内容".equals(lastToast()), WAIT));

        layoutTall(main, 3000);
        types.performItemClick(types.getChildAt(1), 1, 0);
        ((EditText) main.findViewById(R.id.edtName)).setText("李四");
        ((EditText) main.findViewById(R.id.edtPhone)).setText("13900000000");
        EditText content = main.findViewById(R.id.edtContent);
        content.setText("人民路人行道破损");
        GridView photos = main.findViewById(R.id.grdvEstablishImage);
        PoliticsTest.pickPhoto(main, photos);
        assertEquals(2, photos.getAdapter().getCount());

        main.findViewById(R.id.btnEstablishPost).performClick();
        assertTrue(AppStart.waitFor(() -> "发布成功 ".equals(lastToast()), WAIT));
        assertEquals("", content.getText().toString());
        assertEquals(1, photos.getAdapter().getCount());
    }
}
