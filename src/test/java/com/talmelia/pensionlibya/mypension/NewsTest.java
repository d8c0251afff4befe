/*
 * Checks the fund's news list and news item screens against the server's PenNewsPublic table.
 * Images come from a local HTTP server that serves one 7x5 PNG and counts requests. bitmapWidth
 * advances the main looper, so Picasso's batched results reach the views. The tests then compare
 * bitmap widths: 7 for the served image and 96 for the placeholder shown when a row has no image
 * URL.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import static com.talmelia.pensionlibya.mypension.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The fund's news: the list from the main menu and one news item, with its image from a local server. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private HttpServer server;
    /**
     * Incremented on the server's own thread, hence atomic.
     */
    private final AtomicInteger imageRequests = new AtomicInteger();
    private String imageUrl;

    @Before
    public void setUp() throws Exception {
        AppConstant.CurrLang = "Arabic";
        TestDb.clear("PenNewsPublic");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7x5 image gives a width, 7, that no placeholder or error drawable is expected to
        // share.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] bytes = png.toByteArray();
        // Port 0 lets the system pick a free port; the real one is read back into imageUrl after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/news.png", exchange -> {
            imageRequests.incrementAndGet();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        imageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/news.png";
    }

    @After
    public void tearDown() {
        // Stops without a grace delay so each test's server is gone before the next starts.
        server.stop(0);
    }

    /** The news screen as the main menu's btnNews starts it: no extras. */
    private static NewsDic openNews() {
        return Robolectric.buildActivity(NewsDic.class, new Intent(RuntimeEnvironment.getApplication(), NewsDic.class)).setup().get();
    }

    /** Picasso hands its finished images to the screen in batches 200 ms apart (of the looper's clock). */
    private static int bitmapWidth(ImageView view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Drawable d = view.getDrawable();
        // -1 means the view does not hold a bitmap yet, which keeps the await loop polling.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    @Test
    public void newsListShowsRecentPostsNewestFirstWithImages() throws Exception {
        // Four rows, of which two should show: the 40-day-old one falls outside the recent range
        // and the IsDel=1 row is deleted.
        TestDb.exec("INSERT INTO PenNewsPublic (BranchName, NewsStr, DatePost, DetialDesc, CarIMG) VALUES (?, ?, NOW() - INTERVAL 40 DAY, ?, '')",
                "طرابلس", "خبر قديم", "تفاصيل");
        TestDb.exec("INSERT INTO PenNewsPublic (BranchName, NewsStr, DatePost, DetialDesc, CarIMG) VALUES (?, ?, NOW() - INTERVAL 3 DAY, ?, ?)",
                "بنغازي", "صرف معاشات الشهر", "تفاصيل الصرف", imageUrl);
        TestDb.exec("INSERT INTO PenNewsPublic (BranchName, NewsStr, DatePost, DetialDesc, CarIMG, IsDel) VALUES (?, ?, NOW(), ?, '', 1)",
                "طرابلس", "خبر محذوف", "تفاصيل");
        TestDb.exec("INSERT INTO PenNewsPublic (BranchName, NewsStr, DatePost, DetialDesc, CarIMG) VALUES (?, ?, NOW() - INTERVAL 2 HOUR, ?, '')",
                "الإدارة العامة", "تحديث البيانات", "تفاصيل التحديث");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set again after the menu is built, so the news screen below is created with Arabic
        // labels.
        AppConstant.CurrLang = "Arabic";
        final View splash = main.findViewById(R.id.txtAboutPen2);
        TestDb.await(() -> splash.getVisibility() == View.INVISIBLE);  // the menu's 6.5 s splash task, ahead in the serial AsyncTask queue
        main.findViewById(R.id.btnNews).performClick();
        NewsDic news = Robolectric.buildActivity(NewsDic.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = news.findViewById(R.id.lstnews);
        TestDb.await(() -> list.getChildCount() == 2);

        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("تحديث البيانات", text(first.findViewById(R.id.txttitle)));
        // The general administration branch is shown bare, while other branches get the "فرع:"
        // prefix, as the second row shows.
        assertEquals("الإدارة العامة", text(first.findViewById(R.id.txtbrchname)));
        // The 2-hour row is first, with an hours age text; the 3-day row follows with a days age
        // text.
        assertEquals("  |   ساعتين ", text(first.findViewById(R.id.txtdatepost)));
        assertEquals("صرف معاشات الشهر", text(second.findViewById(R.id.txttitle)));
        assertEquals("فرع:بنغازي", text(second.findViewById(R.id.txtbrchname)));
        assertEquals("  |  3 أيام ", text(second.findViewById(R.id.txtdatepost)));
        final ImageView placeholder = first.findViewById(R.id.imnews), image = second.findViewById(R.id.imnews);
        // The row with an empty CarIMG shows the 96-pixel placeholder; the row with the URL gets
        // the 7-pixel served image.
        TestDb.await(() -> bitmapWidth(image) == 7 && bitmapWidth(placeholder) == 96);
        // Only one row carries a URL, so exactly one fetch means the image was not requested
        // twice.
        assertEquals(1, imageRequests.get());
    }

    @Test
    public void emptyNewsListShowsMessageAndRefreshReloads() throws Exception {
        int before = TestDb.connections();
        NewsDic news = openNews();
        final View panel = news.findViewById(R.id.LiLayoutNoNet);
        TestDb.await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(news.getString(R.string.MsgReplay2), text(news.findViewById(R.id.TxtNoNet)));

        // DatePost is left to the table default, so the new row counts as recent.
        TestDb.exec("INSERT INTO PenNewsPublic (BranchName, NewsStr, DetialDesc) VALUES (?, ?, ?)", "مكتب سبها", "خبر جديد", "تفاصيل");
        ((ViewGroup) panel).getChildAt(1).performClick();
        final ListView list = news.findViewById(R.id.lstnews);
        TestDb.await(() -> list.getChildCount() == 1);
        assertEquals("خبر جديد", text(list.getChildAt(0).findViewById(R.id.txttitle)));
        TestDb.await(() -> TestDb.connections() <= before);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void newsCardOpensTheItemAndItsImageZooms() throws Exception {
        TestDb.exec("INSERT INTO PenNewsPublic (BranchName, NewsStr, DatePost, DetialDesc, CarIMG) VALUES (?, ?, NOW() - INTERVAL 5 DAY, ?, ?)",
                "مصراتة", "افتتاح مكتب جديد", "تم افتتاح مكتب جديد لخدمة المتقاعدين.", imageUrl);
        // ID and the yyyy/MM/dd date are read up front to compare with the intent extra and the
        // shown date.
        String[] row = TestDb.rows("SELECT ID, DATE_FORMAT(DatePost, '%Y/%m/%d') FROM PenNewsPublic").get(0);
        int before = TestDb.connections();

        NewsDic news = openNews();
        final ListView list = news.findViewById(R.id.lstnews);
        TestDb.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.BtnNewsMain).performClick();
        Intent started = shadowOf(news).getNextStartedActivity();
        assertEquals(ShowNewsP.class.getName(), started.getComponent().getClassName());
        assertEquals(row[0], started.getStringExtra("ID"));

        ShowNewsP show = Robolectric.buildActivity(ShowNewsP.class, started).setup().get();
        final ImageView image = show.findViewById(R.id.imshownews), hidden = show.findViewById(R.id.imshownewshide);
        // Both the visible and the hidden image views load the same URL, so each ends up holding a
        // 7-pixel bitmap.
        TestDb.await(() -> bitmapWidth(image) == 7 && bitmapWidth(hidden) == 7);
        TestDb.await(() -> TestDb.connections() <= before);
        assertEquals("افتتاح مكتب جديد", text(show.findViewById(R.id.txttitleShow)));
        assertEquals("فرع:مصراتة", text(show.findViewById(R.id.txtbrchnameShow)));
        assertEquals(row[1] + "  |  ", text(show.findViewById(R.id.txtdatepostShow)));
        assertEquals("تم افتتاح مكتب جديد لخدمة المتقاعدين.", text(show.findViewById(R.id.txtdetailsShow)));

        image.performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertNotNull(zoom);
        ImageView photo = zoom.findViewById(R.id.imageView);
        // assertSame proves the zoom dialog reuses the hidden view's drawable object instead of
        // loading the image again.
        assertSame(hidden.getDrawable(), photo.getDrawable());
    }
}
