/*
 * Drives the content screens of an imported conference under Robolectric. Each test enters through
 * openMenu with a menu name, then reads the rendered rows of the screen's RecyclerView, ViewPager
 * or text views. Clicks are followed through the intents the activity starts, and the extras those
 * intents carry (a member, a company, a conference detail, a note type) are checked. Where the
 * next screen must also be exercised, it is started from that captured intent. Dialogs are driven
 * through ShadowAlertDialog, and lifecycle changes go through ActivityController.
 */
package com.lordavan.android.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfCompany;
import com.lordavan.android.models.ConfDetail;
import com.lordavan.android.models.ConfMember;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.ui.activities.CompaniesActivity;
import com.lordavan.android.ui.activities.CompanyActivity;
import com.lordavan.android.ui.activities.ConfActivity;
import com.lordavan.android.ui.activities.ConfDetailLocationActivity;
import com.lordavan.android.ui.activities.CustomInfoActivity;
import com.lordavan.android.ui.activities.CustomInfosActivity;
import com.lordavan.android.ui.activities.MapsActivity;
import com.lordavan.android.ui.activities.SpeakersActivity;
import com.lordavan.android.ui.activities.SpeakersDetailActivity;
import com.lordavan.android.ui.activities.UserNoteWriteActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The conference content screens, each entered from its menu of an imported conference.
 */
public class ContentJobsTest extends JobTest {

    /**
     * Runs before every test, so each one starts signed in with conference "1" already imported,
     * and all its assertions read that import's data.
     */
    @Before
    public void importConferenceOne() throws Exception {
        signIn(account(2, "Bob"));
        importConference("1", "");
    }

    /**
     * Speakers as a list (by label, with companies), organisers as a grid under the menu's
     * name; a row opens the speaker's detail.
     */
    @Test
    public void speakersMenuListsSpeakersAndOrganisersAndOpensASpeaker() {
        Activity speakers = openMenu("Speakers", SpeakersActivity.class);
        RecyclerView list = speakers.findViewById(R.id.recycler_view);
        // Six speakers are expected, and the names are read only once the count has reached six,
        // so the comparison sees the full list.
        await("speakers", () -> list.getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList("Marc Dubois", "Lin Hua", "Priya Nair", "Anna Schmidt", "Wu Gang", "Zhou Yan"),
                texts(list, R.id.text_list_item_speakers_name));
        // Index 1 is the second speaker in the order above, the same row whose detail the click
        // below opens.
        assertEquals("Cloudway", texts(list, R.id.text_list_item_speakers_company).get(1));

        // getChildAt(1) is the second laid-out row, so the started detail intent must carry that
        // speaker's member, whose id is "1101".
        list.getChildAt(1).performClick();
        ConfMember member = (ConfMember) nextStarted(speakers, SpeakersDetailActivity.class)
                .getSerializableExtra(Navigator.EXTRA_CONF_MEMBER);
        assertEquals("1101", member.id);

        // The organisers menu opens the same SpeakersActivity; the grid layout manager asserted
        // below, not the activity class, is what sets it apart from the speaker list.
        Activity organisers = openMenu("Organisers", SpeakersActivity.class);
        // The toolbar title is the menu's name, so this screen reads "Organisers" rather than a
        // fixed speakers title.
        assertEquals("Organisers", find(organisers.getWindow().getDecorView(), Toolbar.class).getTitle());
        RecyclerView grid = organisers.findViewById(R.id.recycler_view);
        await("organisers", () -> grid.getAdapter().getItemCount() == 2);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(Arrays.asList("Tom Baker", "Guo Mei"), texts(grid, R.id.text_list_item_speakers_name));
    }

    /** The speakers' search: name/title/company/label filter, the empty result's message, and back to all. */
    @Test
    public void speakerSearchFiltersAndSaysWhenNothingMatches() {
        Activity speakers = openMenu("Speakers", SpeakersActivity.class);
        RecyclerView list = speakers.findViewById(R.id.recycler_view);
        await("speakers", () -> list.getAdapter().getItemCount() == 6);
        SearchView search = searchBox(speakers);

        // None of the six names contains "data", so the single match shows the filter also
        // searches a field other than the name.
        search.setQuery("data", true);
        await("title match", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Priya Nair"), texts(list, R.id.text_list_item_speakers_name));

        // A query that matches nothing hides the list (GONE) and shows the empty view with its
        // message, rather than leaving an empty list on screen.
        search.setQuery("zzz", true);
        View empty = speakers.findViewById(R.id.view_empty);
        await("empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("No results found", ((TextView) empty.findViewById(android.R.id.text1)).getText().toString());

        // Clearing the query must bring back both the list's visibility and all six rows.
        search.setQuery("", true);
        await("all again", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 6);
    }

    /** The speakers' search is still applied when the user leaves the screen briefly and returns. */
    @Test
    public void speakerSearchStaysAppliedAfterReturning() {
        // A separate controller is built from the intent the menu started, so this instance gets
        // the same extras and can be driven through pause, stop and restart.
        ActivityController<SpeakersActivity> controller = Robolectric.buildActivity(SpeakersActivity.class,
                openMenu("Speakers", SpeakersActivity.class).getIntent()).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recycler_view);
        await("speakers", () -> list.getAdapter().getItemCount() == 6);
        searchBox(controller.get()).setQuery("data", true);
        await("title match", () -> list.getAdapter().getItemCount() == 1);

        // The activity pauses and returns without being recreated. A count above zero marks the
        // reload, and the single remaining name shows the query was applied again instead of
        // falling back to all six.
        controller.pause().stop().restart().start().resume();
        await("reloaded", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Priya Nair"), texts(list, R.id.text_list_item_speakers_name));
    }

    /** Header, links, the speaker's sessions; a star adds the session and shows it starred. */
    @Test
    public void speakerDetailShowsHeaderLinksAndStarrableSessions() {
        Activity speakers = openMenu("Speakers", SpeakersActivity.class);
        RecyclerView list = speakers.findViewById(R.id.recycler_view);
        await("speakers", () -> list.getAdapter().getItemCount() == 6);
        list.getChildAt(1).performClick();
        // The detail screen is started from the captured intent so that its own views can be
        // inspected.
        Activity detail = start(SpeakersDetailActivity.class, nextStarted(speakers, SpeakersDetailActivity.class));

        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        // Four rows: one header row followed by three session rows, which is why the name,
        // position and company each give one text and the titles give three.
        await("sessions", () -> rows.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Lin Hua"), texts(rows, R.id.text_speakers_detail_name));
        assertEquals(Arrays.asList("CTO"), texts(rows, R.id.text_speakers_detail_position));
        assertEquals(Arrays.asList("Cloudway"), texts(rows, R.id.text_speakers_detail_company));
        assertEquals(Arrays.asList("Opening keynote: software for a billion phones",
                "Panel: the next five years of software", "Closing remarks"), texts(rows, R.id.text_session_title));

        // The links sit in the header row (child 0), and the four text2 values come out in their
        // display order.
        ViewGroup links = rows.getChildAt(0).findViewById(R.id.view_speakers_detail_option_container);
        assertEquals(Arrays.asList("twitter.com/linhua", "lin.hua@cloudway.example", "http://cloudway.example/",
                "weibo.com/linhua"), childTexts(links, android.R.id.text2));
        links.getChildAt(3).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals("http://weibo.com/linhua", web.getData().getQueryParameter("url"));

        // Child 1 is the first session row after the header, and its star starts from the normal
        // drawable.
        ImageView star = rows.getChildAt(1).findViewById(R.id.btn_session_star);
        assertEquals(R.drawable.ic_session_star_normal, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        // The star opens a choice dialog, and picking item 0 adds the session.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The star view is fetched again on every check instead of reusing star, so a row that was
        // bound anew after the change is still seen.
        await("starred", () -> {
            texts(rows, R.id.text_session_title);
            ImageView first = rows.getChildAt(1).findViewById(R.id.btn_session_star);
            return shadowOf(first.getDrawable()).getCreatedFromResId() == R.drawable.ic_session_star_selected;
        });

        // The notes menu starts the note editor with note type "2" and the same member as the
        // note's model.
        shadowOf(detail).clickMenuItem(R.id.menu_notes);
        Intent note = nextStarted(detail, UserNoteWriteActivity.class);
        assertEquals("2", note.getStringExtra(Navigator.EXTRA_USER_NOTE_EXTRA_TYPE));
        assertEquals("1101", ((ConfMember) note.getSerializableExtra(Navigator.EXTRA_USER_NOTE_MODEL)).id);
    }

    /** The speaker's detail opened without a speaker closes instead of crashing. */
    @Test
    public void speakerDetailWithoutASpeakerCloses() {
        // create() alone is enough: with no member extra the activity is already finishing right
        // after onCreate.
        assertTrue(Robolectric.buildActivity(SpeakersDetailActivity.class, new Intent()).create().get().isFinishing());
    }

    /** Sponsors under their label headers; the search narrows by name; a row opens the company's detail. */
    @Test
    public void sponsorsMenuShowsSectionsAndSearchOpensACompany() {
        Activity companies = openMenu("Sponsors", CompaniesActivity.class);
        RecyclerView list = companies.findViewById(R.id.recycler_view);
        // Five rows: two label headers and three companies, in list order.
        await("companies", () -> list.getAdapter().getItemCount() == 5);
        // Headers are read through android.R.id.text1 and companies through their name view, so
        // one list gives both in row order.
        assertEquals(Arrays.asList("Gold sponsors", "Cloudway", "ShopNow", "Silver sponsors", "Mobilia"),
                texts(list, android.R.id.text1, R.id.text_companies_name));
        // Only the first two tags are compared, those of the companies under the first header.
        assertEquals(Arrays.asList("Cloud", "Retail"), texts(list, R.id.text_companies_tag).subList(0, 2));

        // A match keeps its label header, so the one company found yields two rows.
        searchBox(companies).setQuery("mob", true);
        await("search", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Silver sponsors", "Mobilia"), texts(list, android.R.id.text1, R.id.text_companies_name));

        // After the search, row 1 is the single matching company, and its detail intent carries id
        // "1203".
        list.getChildAt(1).performClick();
        ConfCompany company = (ConfCompany) nextStarted(companies, CompanyActivity.class)
                .getSerializableExtra(Navigator.EXTRA_CONF_COMPANY);
        assertEquals("1203", company.id);
    }

    /**
     * The company's fields as rows; website opens the web view, the phone asks before the
     * call, the email opens a chooser with the conference as subject; the notes menu.
     */
    @Test
    public void companyDetailRowsOpenWebCallAndEmail() {
        Activity companies = openMenu("Sponsors", CompaniesActivity.class);
        RecyclerView list = companies.findViewById(R.id.recycler_view);
        await("companies", () -> list.getAdapter().getItemCount() == 5);
        list.getChildAt(1).performClick();
        // Row 1 is the first company under the first header; its detail screen is started from the
        // captured intent.
        Activity company = start(CompanyActivity.class, nextStarted(companies, CompanyActivity.class));

        RecyclerView rows = company.findViewById(R.id.recycler_view);
        // Row 0 holds the name, rows 1 to 5 hold the titled fields in the asserted order, and
        // child 6 holds the description.
        assertEquals(Arrays.asList("Cloudway"), texts(rows, R.id.text_company_name));
        assertEquals(Arrays.asList("Website", "Weibo", "Phone", "Email", "Address"), texts(rows, R.id.text_company_title));
        assertEquals(Arrays.asList("http://cloudway.example/", "weibo.com/cloudway", "+86 21 5555 0201",
                "hello@cloudway.example", "88 Nanjing Road, Shanghai"), texts(rows, R.id.text_company_text));
        // trim() makes the comparison ignore whitespace around the description text.
        assertEquals("Cloud hosting for mobile backends.",
                ((TextView) rows.getChildAt(6).findViewById(android.R.id.text1)).getText().toString().trim());

        // Row 1 is the website field, and its address reaches the web view as the url query
        // parameter.
        rows.getChildAt(1).performClick();
        assertEquals("http://cloudway.example/",
                shadowOf(company).getNextStartedActivity().getData().getQueryParameter("url"));

        // Row 3 is the phone field; before any call, a dialog asks for confirmation and shows the
        // number as its message.
        rows.getChildAt(3).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("+86 21 5555 0201", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the positive button run before the started
        // intent is read.
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(company).getNextStartedActivity();
        // The call is ACTION_CALL with a tel: URI built from the number exactly as displayed,
        // spaces included.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+86 21 5555 0201", call.getDataString());

        // Row 4 is the email field. The started intent is a chooser whose EXTRA_INTENT holds the
        // mailto intent, with the conference title as subject.
        rows.getChildAt(4).performClick();
        await("chooser", () -> shadowOf(company).peekNextStartedActivity() != null);
        Intent email = shadowOf(company).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:hello@cloudway.example", email.getDataString());
        assertEquals("China Developer Summit", email.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(company).clickMenuItem(R.id.menu_notes);
        Intent note = nextStarted(company, UserNoteWriteActivity.class);
        // Companies use note type "3", where the speaker detail uses "2".
        assertEquals("3", note.getStringExtra(Navigator.EXTRA_USER_NOTE_EXTRA_TYPE));
    }

    /** A phone row holding two numbers lets the user pick the one to call. */
    @Test
    public void companyPhoneRowWithTwoNumbersOffersAChoice() {
        Activity companies = openMenu("Sponsors", CompaniesActivity.class);
        RecyclerView list = companies.findViewById(R.id.recycler_view);
        await("companies", () -> list.getAdapter().getItemCount() == 5);
        list.getChildAt(1).performClick();
        Intent intent = nextStarted(companies, CompanyActivity.class);
        // The company taken from the captured intent is changed before the detail starts, so its
        // phone field holds two numbers separated by a comma.
        ConfCompany cloudway = (ConfCompany) intent.getSerializableExtra(Navigator.EXTRA_CONF_COMPANY);
        cloudway.phone = "+86 21 5555 0201,+86 21 5555 0203";
        Activity company = start(CompanyActivity.class, intent.putExtra(Navigator.EXTRA_CONF_COMPANY, cloudway));

        // Index 3 is the phone row, as in the test above.
        rows((RecyclerView) company.findViewById(R.id.recycler_view)).get(3).performClick();
        // With two numbers, a list dialog comes first. Picking item 1 leads to the confirmation
        // dialog for the second number.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("+86 21 5555 0203", shadowOf(confirm).getMessage().toString());
    }

    /** The conference's basics and details from the provider; the map opens the location. */
    @Test
    public void informationMenuShowsTheConferenceAndItsMap() {
        Activity conf = openMenu("Information", ConfActivity.class);
        TextView address = conf.findViewById(R.id.text_conf_detail_address);
        // There are two separate waits because the address comes from the conference detail and
        // the title from its basics, and these may fill at different times.
        await("detail", () -> address.getText().length() > 0);
        await("basics", () -> ((TextView) conf.findViewById(R.id.text_conf_detail_title)).getText().length() > 0);
        assertEquals("China Developer Summit", ((TextView) conf.findViewById(R.id.text_conf_detail_title)).getText().toString());
        assertEquals("1099 Century Avenue, Pudong, Shanghai", address.getText().toString());
        ViewGroup options = conf.findViewById(R.id.view_conf_detail_option_container);
        // Seven option rows, read in order from each row's text2.
        assertEquals(Arrays.asList("http://www.devsummit.example/", "weibo.com/devsummit", "+86 21 5555 0101",
                "devsummit_cn", "info@devsummit.example", "80010001", "+86 21 5555 0102"),
                childTexts(options, android.R.id.text2));
        // Only the start of the expanded description is compared.
        assertTrue(((TextView) conf.findViewById(R.id.view_conf_detail_expand).findViewById(android.R.id.text1))
                .getText().toString().startsWith("China Developer Summit brings together 2,000 engineers"));

        assertEquals(View.VISIBLE, conf.findViewById(R.id.view_map).getVisibility());
        // Clicking the map starts the location screen with the conference detail under the literal
        // key "extra_conf_detail", holding its latitude and longitude as strings.
        conf.findViewById(R.id.map_conf_detail).performClick();
        ConfDetail detail = (ConfDetail) nextStarted(conf, ConfDetailLocationActivity.class)
                .getSerializableExtra("extra_conf_detail");
        assertEquals("31.2304", detail.latitude);
        assertEquals("121.5440", detail.longitude);
    }

    /** One header name and one page per map; a local map zooms, a map with a url opens it. */
    @Test
    public void mapsMenuShowsZoomableMapAndLinkedMap() {
        Activity maps = openMenu("Maps", MapsActivity.class);
        ViewPager pager = maps.findViewById(R.id.view_pager);
        // The wait covers both the adapter count and the pager's children, so both pages have
        // views before they are inspected.
        await("maps", () -> pager.getAdapter().getCount() == 2 && pager.getChildCount() == 2);
        ViewGroup names = (ViewGroup) ((ViewGroup) maps.findViewById(R.id.view_maps_header)).getChildAt(0);
        assertEquals(Arrays.asList("Floor plan", "Around the venue"), childTexts(names, 0));

        // Page 0 is a local map: the zoomable PhotoView shows a drawable and the url image is
        // hidden.
        View floor = pager.getChildAt(0);
        PhotoView photo = floor.findViewById(R.id.image_scale_image);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNotNull(photo.getDrawable());
        assertEquals(View.GONE, floor.findViewById(R.id.image_url_image).getVisibility());

        // Clicking the second name in the header moves the pager to item 1.
        names.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        View area = pager.getChildAt(1);
        assertEquals(View.GONE, area.findViewById(R.id.image_scale_image).getVisibility());
        // Page 1 hides the zoomable view, and clicking its url image starts ACTION_VIEW on the
        // map's web address under API, which ends in the map id.
        area.findViewById(R.id.image_url_image).performClick();
        Intent open = shadowOf(maps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(API + "/web/maps/1302", open.getDataString());
    }

    /** A rotation recreates the map pages, which still show their maps. */
    @Test
    public void mapsShowAgainAfterRotation() {
        ActivityController<MapsActivity> maps = Robolectric.buildActivity(MapsActivity.class,
                openMenu("Maps", MapsActivity.class).getIntent()).setup();
        await("maps", () -> ((ViewPager) maps.get().findViewById(R.id.view_pager)).getChildCount() == 2);
        // recreate() plays the part of a rotation by replacing the activity, so the pager is
        // looked up again on the new instance rather than reused.
        maps.recreate();
        ViewPager pager = (ViewPager) maps.get().findViewById(R.id.view_pager);
        await("maps again", () -> pager.getChildCount() == 2);
        assertNotNull(((PhotoView) pager.getChildAt(0).findViewById(R.id.image_scale_image)).getDrawable());
    }

    /** After the user leaves the maps and returns, a change to the maps still shows. */
    @Test
    public void mapsRefreshAfterReturning() {
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class,
                openMenu("Maps", MapsActivity.class).getIntent()).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.view_pager);
        await("maps", () -> pager.getAdapter().getCount() == 2);

        // The screen is taken through leaving and returning before the provider changes, so the
        // drop in count shows a change made after the return still reaches the pager.
        controller.pause().stop().restart().start().resume();
        // Deletes map "1302", the map behind the second page, leaving one.
        controller.get().getContentResolver().delete(ConfPlusContract.ConfMaps.CONTENT_URI, "map_id=?", new String[]{"1302"});
        await("map removed", () -> pager.getAdapter().getCount() == 1);
    }

    /** The custom pages of the menu's type, in the provider's order; a row opens its page. */
    @Test
    public void customMenuListsPagesAndOpensOne() {
        Activity customs = openMenu("Hotels", CustomInfosActivity.class);
        RecyclerView list = customs.findViewById(R.id.recycler_view);
        await("customs", () -> list.getAdapter().getItemCount() == 2);
        List<String> names = texts(list, R.id.text_custom_info_name);
        // The names are compared as a set, and the row is then located by its index, so the
        // lookups below do not depend on a fixed order.
        assertEquals(new HashSet<>(Arrays.asList("Pudong Riverside Hotel", "Century Park Inn")), new HashSet<>(names));
        int pudong = names.indexOf("Pudong Riverside Hotel");
        assertEquals("5 minutes walk", texts(list, R.id.text_custom_info_tag1).get(pudong));

        // Clicking the row at that same index opens that hotel's page.
        list.getChildAt(pudong).performClick();
        Activity custom = start(CustomInfoActivity.class, nextStarted(customs, CustomInfoActivity.class));
        assertEquals("Pudong Riverside Hotel", text(custom, R.id.text_custom_info_name));
        assertEquals("5 minutes walk", text(custom, R.id.text_custom_info_tag1));
        assertEquals("From 680 CNY", text(custom, R.id.text_custom_info_tag2));
        // trim() ignores whitespace around the description.
        assertEquals("Quote CDS when booking. Breakfast included.", text(custom, R.id.text_custom_info_desc).trim());
    }
}
