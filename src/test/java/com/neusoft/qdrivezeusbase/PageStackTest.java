/*
 * Checks the page stacks that BaseLayoutView keeps through the static Construct helper. Each page
 * number has its own stack of views. The current view sits in the activity's layout page, and
 * pageBack pops back down a stack. Construct holds its state in static fields, so setUp resets it
 * before each test.
 */
package com.neusoft.qdrivezeusbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PageStackTest {

    /**
     * Keeps whatever bundle onViewResult receives, so tests can check what a page got back when
     * the pages above it closed.
     */
    public static class Page extends BaseLayoutView {
        Bundle result;

        public Page(Context context, Bundle param) {
            super(context, param);
        }

        @Override
        public void onViewResult(Bundle resultParam) {
            result = resultParam;
        }
    }

    public static class PageA extends Page {
        public PageA(Context context, Bundle param) {
            super(context, param);
        }
    }

    public static class PageB extends Page {
        public PageB(Context context, Bundle param) {
            super(context, param);
        }
    }

    /**
     * Makes the activity's FrameLayout the layout page, so both addOrResumeMainViewToPage and open
     * place their pages inside it.
     */
    static class Host extends BaseLayoutView {
        Host(Context context, FrameLayout page) {
            super(context);
            setLayoutView(page);
        }

        void open(int pageNum, BaseLayoutView view) {
            addViewToPage(pageNum, view, true);
        }
    }

    private Activity activity;
    private FrameLayout page;
    private Host host;

    @Before
    public void setUp() {
        // Construct state is static and would otherwise carry stacks and the current view over
        // from earlier tests.
        Construct.setLayoutPage(null);
        Construct.clearViewMap();
        Construct.setCurrentView(null);
        Construct.setPageNum(Construct.PageNumType.PAGE_NUM_TYPE_START);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new FrameLayout(activity);
        activity.setContentView(page);
        host = new Host(activity, page);
    }

    @Test
    public void opensOnPageNumberAndGoesBack() {
        Bundle param = new Bundle();
        param.putString("key", "v");
        // PageA is created from its class and handed param.
        host.addOrResumeMainViewToPage(0, PageA.class, param, true);
        BaseLayoutView a = Construct.getCurrentView();
        assertTrue(a instanceof PageA);
        assertSame(a, page.getChildAt(0));
        assertEquals("v", a.getParam().getString("key"));
        // A second getParam returns null, so a page can read its parameters only once.
        assertNull("param is handed out once", a.getParam());

        host.open(0, new PageB(activity, null));
        assertTrue(Construct.getCurrentView() instanceof PageB);
        // Returns true because a page was popped, and PageA comes back as the layout page's child.
        assertTrue(Construct.pageBack());
        assertSame(a, Construct.getCurrentView());
        assertSame(a, page.getChildAt(0));
        // A stack holding only its first page cannot go back, and pageBack returns false.
        assertFalse("the first page of a stack stays", Construct.pageBack());
    }

    @Test
    public void switchingPagesKeepsEachStack() {
        host.addOrResumeMainViewToPage(0, PageA.class, null, true);
        PageB b = new PageB(activity, null);
        host.open(0, b);
        // Switching to page number 6 builds a fresh PageA there and leaves page 0's stack
        // untouched.
        host.addOrResumeMainViewToPage(6, PageA.class, null, true);
        assertEquals(6, Construct.getPageNum());
        assertNotSame(b, Construct.getCurrentView());

        // Page 0 already has a stack, so its top view b is resumed instead of a new PageA being
        // created.
        host.addOrResumeMainViewToPage(0, PageA.class, null, true);
        assertSame("the top of page 0 comes back", b, Construct.getCurrentView());
    }

    @Test
    public void backToClassHandsTheResult() {
        host.addOrResumeMainViewToPage(0, PageA.class, null, true);
        PageA a = (PageA) Construct.getCurrentView();
        host.open(0, new PageB(activity, null));
        PageB top = new PageB(activity, null);
        host.open(0, top);
        Bundle result = new Bundle();
        result.putInt("type", 2);
        // The result is set on the top page before going back, so it is delivered when that page
        // closes.
        top.setResultParam(result);

        // Pops both PageB views down to the nearest PageA, passes it the top page's result, and
        // leaves one view on page 0's stack.
        assertTrue(Construct.pageBack(PageA.class));
        assertSame(a, Construct.getCurrentView());
        assertEquals(2, a.result.getInt("type"));
        assertEquals(1, Construct.getViewList(0).size());
    }
}
