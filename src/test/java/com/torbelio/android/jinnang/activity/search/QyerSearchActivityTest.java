/*
 * Exercises QyerSearchActivity under Robolectric against the stub backend: typed and empty
 * submissions, hot keywords and tags, suggestions, history, a promotion, and each results tab
 * opened through startActivitySelectAndRefresh. Every screen is built from the intent a bare
 * caller activity recorded, so the starters' extras are tested along with the screens. Results are
 * found through searchTabFragment's child fragments. The notes helper reads UgcRvFragment rows,
 * tab waits for the first fragment of a given class whose list has rows, and rows and tapRow read
 * and click through its BaseRvAdapter. Tests that build MainActivity or DeepLinksActivity
 * controllers destroy them at the end.
 */
package com.torbelio.android.jinnang.activity.search;

import static com.torbelio.android.MainLooperWait.waitFor;
import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.torbelio.android.jinnang.QaApplication;
import androidx.fragment.app.Fragment;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.activity.launcher.DeepLinksActivity;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.activity.main.dest.MainDestRvFragmentTest;
import com.torbelio.android.jinnang.bean.search.SearchModelProductList;
import com.torbelio.android.jinnang.httptask.DealListParamsHelper;
import com.torbelio.android.jinnang.activity.post.tag.TagDetailActivity;
import com.torbelio.android.jinnang.activity.post.detail.UgcDetailListActivity;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.jinnang.activity.bbs.ask.AskDetailActivity;
import com.torbelio.android.jinnang.activity.search.result.AskRvFragment;
import com.torbelio.android.jinnang.activity.search.result.ThreadRvFragment;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.hotel.activity.detail.HotelDetailActivity;
import com.torbelio.android.jinnang.activity.deal.filter.DealListFilterFragment;
import com.torbelio.android.jinnang.activity.main.deal.MainDealProductFragment;
import com.torbelio.android.jinnang.bean.deal.ProductList;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.hotel.activity.list.HotelRvResultFragment;
import com.torbelio.android.hotel.activity.list.HotelListFilterActivity;
import com.torbelio.android.hotel.bean.channel.SearchHotelItem;
import com.torbelio.android.hotel.bean.list.SearchFromOther;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.torbelio.android.jinnang.activity.webview.ContractWebActivity;
import com.torbelio.android.jinnang.activity.search.result.UgcRvFragment;
import com.torbelio.android.jinnang.activity.search.result.UserRvFragment;
import com.torbelio.android.jinnang.bean.user.Friend;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.bean.search.SearchSpecialExtra;
import com.torbelio.android.jinnang.utils.QaShareUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.BackendServer;

/** The search that the home tab's search bar opens: the notes of a typed keyword, or of the hint's keyword for empty input, as the server finds them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class QyerSearchActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Runs before the backend starts and before any screen is built, since the tests' clicks
        // go to bound click handlers.
        ButterKnifeClicks.enable();
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The texts of the notes that the notes tab (the first results tab) holds. */
    private static List<String> notes(QyerSearchActivity search) {
        // Returns an empty list until searchTabFragment exists and is added, so waitFor can poll
        // it before any search has run. Notes are collected from every UgcRvFragment child, in the
        // child fragment manager's order.
        List<String> out = new ArrayList<>();
        if (search.searchTabFragment != null && search.searchTabFragment.isAdded()) {
            for (Fragment page : search.searchTabFragment.getChildFragmentManager().getFragments()) {
                if (page instanceof UgcRvFragment) {
                    for (Object note : ((UgcRvFragment) page).getAdapter().getData()) {
                        out.add(((UgcDetail) note).getContent());
                    }
                }
            }
        }
        return out;
    }

    /** Opened as the home tab's search bar opens it, with the hint shown in its flipper. */
    private QyerSearchActivity open() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The hint has a display text and a separate keyword; the keyword is what an empty
        // submission should search.
        SearchSpecialExtra hint = new SearchSpecialExtra();
        hint.setContent("大家都在搜：东京");
        hint.setKeyword("东京");
        QyerSearchActivity.startActivityByTransition(home, hint, null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(QyerSearchActivity.class, intent).setup().get();
    }

    /**
     * setText followed by onEditorAction(IME_ACTION_SEARCH) stands for typing and pressing the
     * keyboard's search key, so the activity's editor-action handling starts the search. An empty
     * keyword takes the hint path.
     */
    private static void submit(QyerSearchActivity search, String keyword) {
        EditText field = search.findViewById(R.id.etSearchEditText);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void typedKeywordListsItsNotesKeepsItInHistoryAndATappedNoteOpens() {
        QyerSearchActivity search = open();
        submit(search, "东京");
        waitFor(() -> !notes(search).isEmpty());
        assertEquals(Arrays.asList("找两位同行的小伙伴"), notes(search));
        // After one submitted search, the stored global history has that keyword as its first
        // entry.
        assertEquals("东京", QaShareUtil.getGlobalSearchHistoryData(search).get(0));
        // A tapped note opens the notes' pager on the same search.
        tapRow(tab(search, UgcRvFragment.class), 0);
        // The pager is built from the intent the tap recorded and must load on its own; its first
        // item's id shows it opened on the tapped note's search.
        UgcDetailListActivity pager = Robolectric.buildActivity(UgcDetailListActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        waitFor(() -> !pager.getUgcListAdapter().getData().isEmpty());
        assertEquals("3001", pager.getUgcListAdapter().getData().get(0).getId());
    }

    /** The home tab's search bar shows the server's hints and opens the search on the one shown, whose keyword an empty input searches. */
    @Test
    public void emptyInputSearchesTheHintsKeywordWithoutHistory() {
        // The home screen is kept as a controller so it can be destroyed at the end of the test.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ViewFlipper hints = home.get().findViewById(R.id.vf);
        // Waits until the flipper holds views and its current one shows the server's hint text.
        // That text differs from the hint open() builds, so this checks the real home-screen path.
        waitFor(() -> hints.getChildCount() > 0 && "搜索东京".equals(((TextView) hints.getCurrentView()).getText().toString()));
        hints.performClick();
        QyerSearchActivity search = Robolectric.buildActivity(QyerSearchActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        assertEquals("搜索东京", ((EditText) search.findViewById(R.id.etSearchEditText)).getHint().toString());
        submit(search, "");
        waitFor(() -> !notes(search).isEmpty());
        assertEquals(Arrays.asList("找两位同行的小伙伴"), notes(search));
        // A search made from the hint leaves the stored history empty, unlike the typed search in
        // the first test.
        assertTrue(QaShareUtil.getGlobalSearchHistoryData(search).isEmpty());
        home.pause().stop().destroy();
    }

    /** The words that a chip and the views in it show. */
    private static List<String> words(View chip) {
        // Walks the chip depth-first and collects each visible, non-empty TextView's text.
        // Visibility is checked on each view alone, so a visible TextView inside a hidden parent
        // is still collected.
        List<String> out = new ArrayList<>();
        if (chip instanceof TextView && chip.getVisibility() == View.VISIBLE && ((TextView) chip).getText().length() > 0) {
            out.add(((TextView) chip).getText().toString());
        }
        for (int i = 0; chip instanceof ViewGroup && i < ((ViewGroup) chip).getChildCount(); i++) {
            out.addAll(words(((ViewGroup) chip).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void tappedHotKeywordListsItsNotes() {
        QyerSearchActivity search = open();
        // Hot-keyword chips are found by a tag equal to their keyword, which exists only once the
        // hot-word response has been handled.
        waitFor(() -> search.getWindow().getDecorView().findViewWithTag("大阪") != null);
        assertEquals(Arrays.asList("大阪"), words(search.getWindow().getDecorView().findViewWithTag("大阪")));
        search.getWindow().getDecorView().findViewWithTag("大阪").performClick();
        waitFor(() -> !notes(search).isEmpty());
        assertEquals(Arrays.asList("一月中旬出发"), notes(search));
    }

    /** A hot word's chip frames its word: the chip's background and padding are around the word. */
    @Test
    public void hotKeywordChipFramesItsWord() {
        QyerSearchActivity search = open();
        waitFor(() -> search.getWindow().getDecorView().findViewWithTag("大阪") != null);
        View chip = search.getWindow().getDecorView().findViewWithTag("大阪");
        View frame = chip.findViewById(R.id.llKeyword);
        // The frame, not the chip root, must carry the background and positive left and top
        // padding.
        assertTrue(frame.getBackground() != null && frame.getPaddingLeft() > 0 && frame.getPaddingTop() > 0);
        // The word's TextView must be a direct child of that frame, so the padding sits around the
        // word.
        assertEquals(frame, chip.findViewById(R.id.tvSubItem).getParent());
    }

    /** The suggestion row whose name is the given one, once the list has laid it out. */
    private static View suggestion(QyerSearchActivity search, String name) {
        View root = search.getWindow().getDecorView();
        // Lays out the whole window at 1080×1920 on every call so the suggestion list binds its
        // rows before they are searched. Repeating this on each poll picks up rows that arrived
        // since the last call.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the name, ignoring case. Only
        // a tv_cnname match is accepted below, and the walk then climbs to the nearest ancestor
        // with a click listener, which is the row that is tapped.
        root.findViewsWithText((ArrayList<View>) found, name, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.getId() == R.id.tv_cnname) {
                while (!view.hasOnClickListeners()) {
                    view = (View) view.getParent();
                }
                return view;
            }
        }
        return null;
    }

    @Test
    public void typedTextSuggestsPlacesAndATappedCityOpensTheDestinations() {
        QyerSearchActivity search = open();
        ((EditText) search.findViewById(R.id.etSearchEditText)).setText("东");
        waitFor(() -> suggestion(search, "东京") != null);
        suggestion(search, "东京").performClick();
        Intent link = shadowOf(search).getNextStartedActivity();
        assertEquals("qyer://main/type/dest", link.getDataString());

        // The app's link screen takes the link to the main screen, which shows the city on its destinations tab.
        ActivityController<DeepLinksActivity> links = Robolectric.buildActivity(DeepLinksActivity.class, link).setup();
        Intent opened = shadowOf(links.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, opened).setup();
        // Takes the main screen's first fragment of class MainDestRvFragmentTest; get() throws if
        // none is present.
        Fragment destTab = main.get().getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof MainDestRvFragmentTest).findFirst().get();
        // Polls until the destinations tab and its "CityDetailFragment" child are both visible and
        // the city's view contains the text 东京.
        waitFor(() -> {
            Fragment city = destTab.getChildFragmentManager().findFragmentByTag("CityDetailFragment");
            List<View> names = new ArrayList<>();
            if (destTab.isVisible() && city != null && city.isVisible()) {
                city.getView().findViewsWithText((ArrayList<View>) names, "东京", View.FIND_VIEWS_WITH_TEXT);
            }
            return !names.isEmpty();
        });
        links.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void openedAtTheUserTabListsTheUsersOfTheKeywordAndATappedOneOpensTheirPage() {
        Activity poi = Robolectric.buildActivity(Activity.class).setup().get();
        QyerSearchActivity.startActivitySelectAndRefresh(poi, QyerSearchActivity.SEARCH_USER, "旅行");
        QyerSearchActivity search = Robolectric.buildActivity(QyerSearchActivity.class, shadowOf(poi).getNextStartedActivity()).setup().get();
        List<String> users = new ArrayList<>();
        waitFor(() -> {
            // Cleared on each poll so repeated passes do not add the same users again.
            users.clear();
            if (search.searchTabFragment != null && search.searchTabFragment.isAdded()) {
                for (Fragment page : search.searchTabFragment.getChildFragmentManager().getFragments()) {
                    if (page instanceof UserRvFragment) {
                        for (Object user : ((UserRvFragment) page).getAdapter().getData()) {
                            users.add(((Friend) user).getUsername());
                        }
                    }
                }
            }
            return !users.isEmpty();
        });
        assertEquals(Arrays.asList("小王去旅行"), users);
        tapRow(tab(search, UserRvFragment.class), 0);
        // Only the target class is checked for the tapped user row.
        assertEquals(UserProfileActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotTagsAreTheTagsMostNotesCarryAndATappedOneOpensItsPage() {
        QyerSearchActivity search = open();
        ViewGroup tags = search.findViewById(R.id.llvHotTag);
        // The hot-tag row has children only after the hot-tag response is handled.
        waitFor(() -> tags.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            names.add(((TextView) tags.getChildAt(i).findViewById(R.id.tvTagLabel)).getText().toString());
        }
        // The tags appear in the order the server returned them.
        assertEquals(Arrays.asList("结伴", "东京"), names);
        assertEquals("热门标签", ((TextView) search.findViewById(R.id.tvHotTagLabel)).getText().toString());
        tags.getChildAt(0).performClick();
        Intent tag = shadowOf(search).getNextStartedActivity();
        assertEquals(TagDetailActivity.class.getName(), tag.getComponent().getClassName());
        // The tag id travels under the extra "id"; it is the same id TagDetailActivityTest opens
        // as a topic tag.
        assertEquals("126043", tag.getStringExtra("id"));
    }

    @Test
    public void searchPromotionShowsAndATapOpensItsPage() {
        QyerSearchActivity search = open();
        View promotion = search.findViewById(R.id.flAdFiv);
        // The promotion frame becomes visible only after its content loads, so the wait is on
        // visibility.
        waitFor(() -> promotion.getVisibility() == View.VISIBLE);
        promotion.performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(ContractWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/z/topic/2", page.getStringExtra("url"));
    }

    /** Opened at a results tab with a keyword, as a page's caller opens it. */
    private static QyerSearchActivity openAt(int tab, String keyword) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses the same starter as the user-tab test, which names the results tab to select and
        // the keyword to search at once.
        QyerSearchActivity.startActivitySelectAndRefresh(page, tab, keyword);
        return Robolectric.buildActivity(QyerSearchActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    /** The results tab of that class, once its list holds rows. */
    private static BaseHttpRvFragmentEx<?> tab(QyerSearchActivity search, Class<?> type) {
        // A one-element array lets the lambda store its find. When several fragments of the class
        // have rows, the last one in fragment-manager order is kept.
        BaseHttpRvFragmentEx<?>[] found = new BaseHttpRvFragmentEx<?>[1];
        waitFor(() -> {
            if (search.searchTabFragment == null || !search.searchTabFragment.isAdded()) {
                return false;
            }
            for (Fragment page : search.searchTabFragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page) && ((BaseHttpRvFragmentEx<?>) page).getRecyclerView().getAdapter().getItemCount() > 0) {
                    found[0] = (BaseHttpRvFragmentEx<?>) page;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static List<?> rows(BaseHttpRvFragmentEx<?> tab) {
        // Data rows only: tapRow adds the header count to reach them. For example, with one
        // header, data row 0 is adapter position 1.
        return ((BaseRvAdapter<?, ?>) tab.getRecyclerView().getAdapter()).getData();
    }

    private static void tapRow(BaseHttpRvFragmentEx<?> tab, int row) {
        RecyclerView list = tab.getRecyclerView();
        // Measure and a 10000-pixel-tall layout bind enough rows for
        // findViewHolderForAdapterPosition to return a holder; without them it returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        list.findViewHolderForAdapterPosition(row + ((BaseRvAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount()).itemView.performClick();
    }

    @Test
    public void hotelTabListsTheHotelsOfTheCityItNamesAndOpensAHotelOrTheCitysList() {
        QyerSearchActivity search = openAt(QyerSearchActivity.SEARCH_HOTEL, "东京");
        BaseHttpRvFragmentEx<?> hotels = tab(search, HotelRvResultFragment.class);
        List<String> shown = new ArrayList<>();
        for (Object row : rows(hotels)) {
            // The hotel list mixes row types: a SearchFromOther row for the city, then
            // SearchHotelItem rows for the hotels. Each type's own label is read.
            shown.add(row instanceof SearchFromOther ? ((SearchFromOther) row).getTitleContent() : ((SearchHotelItem) row).getName());
        }
        assertEquals(Arrays.asList("东京", "东京新宿华盛顿酒店", "东京新宿京王广场酒店", "东京银座三井花园酒店"), shown);
        // Row 1 is the first hotel, since row 0 is the city row.
        tapRow(hotels, 1);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The city's row opens the city's whole hotel list.
        tapRow(hotels, 0);
        assertEquals(HotelListFilterActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void articleTabListsTheThreadsOfTheKeywordAndATappedOneOpensItsPage() {
        QyerSearchActivity search = openAt(QyerSearchActivity.SEARCH_ARTICLE, "东京");
        BaseHttpRvFragmentEx<?> threads = tab(search, ThreadRvFragment.class);
        assertEquals(1, rows(threads).size());
        tapRow(threads, 0);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/bbs/thread-4004.html", page.getStringExtra("url"));
    }

    @Test
    public void askTabListsTheQuestionsOfTheKeywordUnderItsProductsAndATappedOneOpensIt() {
        QyerSearchActivity search = openAt(QyerSearchActivity.SEARCH_ASK, "东京");
        BaseHttpRvFragmentEx<?> asks = tab(search, AskRvFragment.class);
        List<String> titles = new ArrayList<>();
        // Row 0 is the products row (a SearchModelProductList), so question titles are read from
        // index 1 onward.
        for (Object row : rows(asks).subList(1, rows(asks).size())) {
            titles.add(((ASKItem) row).getTitle());
        }
        assertEquals(Arrays.asList("东京地铁一日券划算吗？", "东京迪士尼哪天人少？", "东京住新宿还是银座？"), titles);
        assertEquals("背包客阿丽", ((ASKItem) rows(asks).get(1)).getAuthorStr());
        // The keyword's products head the list; their "more" opens the keyword's deal list.
        assertEquals("东京5日自由行 含往返机票", ((SearchModelProductList) rows(asks).get(0)).getList().get(0).getTitle());
        RecyclerView list = asks.getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        // The products row's holder is taken at adapter position 0, and its "more" button is
        // clicked rather than the row itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlMoreDiv).performClick();
        Intent deals = shadowOf(search).getNextStartedActivity();
        assertEquals(DealListActivity.class.getName(), deals.getComponent().getClassName());
        // The deal list receives the keyword inside the DealListParamsHelper stored under
        // "params_helper".
        assertEquals("东京", ((DealListParamsHelper) deals.getSerializableExtra("params_helper")).getSearchKeyWords());
        // Row 1 is the first question, after the products row.
        tapRow(asks, 1);
        Intent question = shadowOf(search).getNextStartedActivity();
        assertEquals(AskDetailActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/ask/question/6001.html", question.getStringExtra("url"));
    }

    @Test
    public void dealTabListsTheDealsOfTheKeywordAndATappedOneOpensIt() {
        QyerSearchActivity search = openAt(QyerSearchActivity.SEARCH_DEAL, "东京");
        // Deals sit two levels down: a MainDealProductFragment inside a DealListFilterFragment
        // inside the results tabs.
        BaseHttpRvFragmentEx<?>[] deals = new BaseHttpRvFragmentEx<?>[1];
        waitFor(() -> {
            if (search.searchTabFragment != null && search.searchTabFragment.isAdded()) {
                for (Fragment page : search.searchTabFragment.getChildFragmentManager().getFragments()) {
                    if (page instanceof DealListFilterFragment && page.isAdded()) {
                        for (Fragment list : page.getChildFragmentManager().getFragments()) {
                            // Each child overwrites the slot, so only the last child of the last
                            // added filter fragment decides. A non-matching child after a match
                            // resets the slot to null.
                            deals[0] = list instanceof MainDealProductFragment && rows((BaseHttpRvFragmentEx<?>) list).size() > 0 ? (BaseHttpRvFragmentEx<?>) list : null;
                        }
                    }
                }
            }
            return deals[0] != null;
        });
        List<String> titles = new ArrayList<>();
        for (Object row : rows(deals[0])) {
            titles.add(((ProductList.Product) row).getTitle());
        }
        assertEquals(Arrays.asList("东京5日自由行 含往返机票"), titles);
        tapRow(deals[0], 0);
        assertEquals(OrderDealDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyKeywordSearchesAgainAndClearingEmptiesTheHistory() {
        // A first screen stores the keyword in the persisted history; the second screen, opened
        // afterwards, must read it back from storage.
        QyerSearchActivity first = open();
        submit(first, "东京");
        waitFor(() -> !QaShareUtil.getGlobalSearchHistoryData(first).isEmpty());
        QyerSearchActivity search = open();
        ViewGroup history = search.findViewById(R.id.historyDiv);
        assertEquals(View.VISIBLE, search.findViewById(R.id.llHistoryLayout).getVisibility());
        // Exactly one history chip, holding the one keyword searched so far.
        assertEquals(1, history.getChildCount());
        assertEquals(Arrays.asList("东京"), words(history.getChildAt(0)));
        // Tapping a history chip runs that keyword's search again, giving the same note as typing
        // it.
        history.getChildAt(0).performClick();
        waitFor(() -> !notes(search).isEmpty());
        assertEquals(Arrays.asList("找两位同行的小伙伴"), notes(search));

        // Clearing both hides the history block at once and empties the stored history.
        search.findViewById(R.id.tvClearHistory).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.llHistoryLayout).getVisibility());
        assertTrue(QaShareUtil.getGlobalSearchHistoryData(search).isEmpty());
    }
}
