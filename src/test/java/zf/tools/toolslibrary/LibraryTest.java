/*
 * Exercises the zf.tools.toolslibrary helpers directly under Robolectric: the SQLite bean store,
 * the FJson mapper, HttpConnection's failure answers, SPUtils and FilesUtils.copyFile. Each test
 * builds its own objects, except the HTTP test, which first needs AppStart.startServer. DBAdapter
 * stores a bean class's public fields and reads them back. The bean's getFieldConstraint decides
 * whether it has a key, which is why Note and Tag differ in what find and delete can do.
 */
package zf.tools.toolslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lannoren.android.AppStart;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.bean.OtherClassBean;
import com.lannoren.android.bean.PoliticsOptionsBean;
import com.lannoren.android.bean.PoliticsPostBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import zf.tools.toolslibrary.connection.HttpConnection;
import zf.tools.toolslibrary.file.FilesUtils;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.sharedpreferences.SPUtils;
import zf.tools.toolslibrary.sqlite.DBAdapter;
import zf.tools.toolslibrary.sqlite.DatabaseHelper;
import zf.tools.toolslibrary.sqlite.IBean;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Its constraints make id the key that find(id), update and delete use. The database assigns
     * the key, as the two inserts below come out at id and id + 1.
     */
    public static class Note implements IBean {
        public int id;
        public String title;
        public double score;
        public boolean done;
        public byte[] data;

        @Override
        public HashMap<String, String[]> getFieldConstraint() {
            HashMap<String, String[]> map = new HashMap<>();
            map.put("id", new String[]{"_pk", "_a"});
            return map;
        }
    }

    /**
     * With no constraints, Tag has no key field, so delete(tag) has nothing to match and removes
     * no row.
     */
    public static class Tag implements IBean {
        public String name;

        @Override
        public HashMap<String, String[]> getFieldConstraint() {
            return new HashMap<>();
        }
    }

    @Test
    public void theSqliteStoreInsertsFindsUpdatesAndDeletesRowsOfABean() throws Exception {
        // The helper opens library.db at schema version 1. Every DBAdapter below is built on this
        // one helper, so they all see the same database.
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), "library.db", 1);
        Note note = new Note();
        note.title = "first";
        note.score = 2.5;
        note.done = true;
        note.data = new byte[]{1, 2, 3};
        // insert answers the new row's key, which is used below to find, update and delete this
        // row.
        long id = new DBAdapter<>(helper, Note.class).insert(note);
        note.title = "second";
        note.done = false;
        // Inserting the same object again adds a second row, with key id + 1, as the later delete
        // by key shows.
        new DBAdapter<>(helper, Note.class).insert(note);

        ArrayList<Note> all = new DBAdapter<>(helper, Note.class).findAll();
        assertEquals(2, all.size());
        Note found = new DBAdapter<>(helper, Note.class).find(id);
        assertEquals("first", found.title);
        assertEquals(2.5, found.score, 0);
        assertTrue(found.done);
        // Double, boolean and byte[] fields all come back as stored. Arrays.equals compares the
        // bytes, because arrays only have identity equals.
        assertTrue(java.util.Arrays.equals(new byte[]{1, 2, 3}, found.data));

        found.title = "changed";
        // update and delete answer how many rows they changed, matched by the bean's key.
        assertEquals(1, new DBAdapter<>(helper, Note.class).update(found));
        assertEquals("changed", new DBAdapter<>(helper, Note.class).find(id).title);
        assertEquals(1, new DBAdapter<>(helper, Note.class).delete(found));
        assertNull(new DBAdapter<>(helper, Note.class).find(id));
        // Casting the key to int and then to Object passes an Integer to the overload that deletes
        // by key value, so the second row goes without needing a bean.
        assertEquals(1, new DBAdapter<>(helper, Note.class).delete((Object) (int) (id + 1)));
        assertEquals(0, new DBAdapter<>(helper, Note.class).findAll().size());

        // A bean with no primary key deletes nothing.
        Tag tag = new Tag();
        tag.name = "t";
        new DBAdapter<>(helper, Tag.class).insert(tag);
        new DBAdapter<>(helper, Tag.class).insert(tag);
        // Two equal names are two rows, and one distinct row.
        assertEquals(2, new DBAdapter<>(helper, Tag.class).find(false, new String[]{"name"}, null, null, null, null, null, null).size());
        assertEquals(1, new DBAdapter<>(helper, Tag.class).find(true, new String[]{"name"}, null, null, null, null, null, null).size());
        assertEquals(0, new DBAdapter<>(helper, Tag.class).delete(tag));
        // Both rows are still there after the delete that matched nothing.
        assertEquals(2, new DBAdapter<>(helper, Tag.class).findAll().size());
    }

    @Test
    public void fjsonFillsPublicFieldsNestedListsAndTopLevelArraysAndWritesBeans() throws Exception {
        OtherClassBean other = new OtherClassBean();
        // toObject fills the given bean in place. The JSON has no type field, so the asserted
        // "lunbo" comes from the bean itself, not from the parse.
        new FJson().toObject("{\"lstLunbo\":[{\"classuid\":\"a\",\"count\":3,\"isloadchild\":false}],\"lstList\":[]}", other);
        assertEquals("a", other.lstLunbo.get(0).classuid);
        assertEquals(3, other.lstLunbo.get(0).count);
        assertFalse(other.lstLunbo.get(0).isloadchild);
        assertEquals("lunbo", other.lstLunbo.get(0).type);

        PoliticsOptionsBean options = new PoliticsOptionsBean();
        // A JSON array of strings fills a list-of-String field, just as an array of objects fills
        // a list of beans.
        new FJson().toObject("{\"bumen\":[{\"name\":\"交通局\",\"uid\":\"d1\",\"questioncount\":2}],\"fenlei\":[\"咨询\",\"建议\"]}", options);
        assertEquals(2, options.bumen.get(0).questioncount);
        assertEquals("建议", options.fenlei.get(1));

        FJson editions = new FJson();
        // A top-level array has no field whose type names the element class, and the list's
        // generic type is erased at runtime. addGenericityClass therefore tells FJson what to
        // build for each element.
        editions.addGenericityClass(AppDataItemBean.class);
        ArrayList<AppDataItemBean> list = new ArrayList<>();
        editions.toObject("[{\"uid\":\"x\",\"isShowVideo\":true,\"videoLunboCount\":4}]", list);
        assertEquals("x", list.get(0).uid);
        assertTrue(list.get(0).isShowVideo);
        assertEquals(4, list.get(0).videoLunboCount);

        FJson strings = new FJson();
        strings.addGenericityClass(String.class);
        ArrayList<String> paths = new ArrayList<>();
        strings.toObject("[\"a.png\",\"b.png\"]", paths);
        assertEquals("b.png", paths.get(1));

        PoliticsPostBean post = new PoliticsPostBean();
        post.biaoti = "标题 \"引号\"";
        post.bumen = null;
        // toJson must escape the quotes in the title for JSONObject to parse it back, and it
        // writes a null field as JSON null.
        JSONObject json = new JSONObject(new FJson().toJson(post));
        assertEquals("标题 \"引号\"", json.getString("biaoti"));
        assertTrue(json.isNull("bumen"));

        try {
            // HttpConnection's failure value is not JSON, so parsing it throws JSONException
            // rather than yielding a bean.
            new FJson().toObject(HttpConnection.ERROR, new PoliticsPostBean());
            throw new AssertionError("the failure value parsed");
        } catch (org.json.JSONException expected) {
        }
    }

    @Test
    public void httpConnectionAnswersErrorOrNullWhenARequestFails() throws Exception {
        // The server must be running first. Each call below fails in a different way and reports
        // it with its own failure value.
        AppStart.startServer();
        // The server answers 404 for a path it does not know, and doGet turns that into "error".
        assertEquals("error", HttpConnection.doGet("https://appdata.example/no/such/path"));
        // Nothing listens on port 1, so the connection itself fails.
        assertEquals("error", HttpConnection.doPost_UTF8("https://appdata.example:1/x", null));
        // A missing image gives a null bitmap, and the download to a file answers false.
        assertNull(HttpConnection.loadWebImageToBitmap("https://appdata.example/images/none.png"));
        assertFalse(HttpConnection.loadWebImageToFile("https://appdata.example/images/none.png",
                RuntimeEnvironment.getApplication().getCacheDir() + "/none.png"));
        // A path that exists answers with its plain-text body unchanged.
        assertEquals("83", HttpConnection.doGet("https://api.example/version/android"));
    }

    @Test
    public void spUtilsKeepsValuesAcrossInstances() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils first = new SPUtils(context);
        // A fresh SPUtils on the same context reads values set through another one, so the values
        // live in the shared store, not in the instance.
        first.setValue("s", "text");
        first.setValue("b", true);
        first.setValue("i", 7);
        SPUtils second = new SPUtils(context);
        assertEquals("text", second.getValue("s", ""));
        assertTrue(second.getValue("b", false));
        assertEquals(7, second.getValue("i", 0));
        // getValue's return type follows the type of the default, and a missing key answers that
        // default.
        assertEquals(5, second.getValue("missing", 5));
    }

    @Test
    public void copyFileOverwritesAnExistingTargetOnlyWhenAskedTo() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "source.txt"), target = new File(dir, "target.txt");
        Files.write(source.toPath(), "new".getBytes());
        Files.write(target.toPath(), "old".getBytes());
        // With overwrite false, an existing target keeps its content; with true, it is replaced.
        FilesUtils.copyFile(source, target, false);
        assertEquals("old", new String(Files.readAllBytes(target.toPath())));
        FilesUtils.copyFile(source, target, true);
        assertEquals("new", new String(Files.readAllBytes(target.toPath())));
    }
}
