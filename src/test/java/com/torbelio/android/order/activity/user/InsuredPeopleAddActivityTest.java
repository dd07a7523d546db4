/*
 * Drives InsuredPeopleAddActivity through the same static startActivityForResult that the order
 * form uses. Each test sets up a product rule allowing ages 18 to 60, a trip start of 2027-03-01,
 * identity types 1 and 2, request key person1 and request code 7. Tests prefill a person, tap the
 * toolbar's 完成 item, and then read either the result intent or the toast left when the form
 * refuses to finish. One test also runs the country-code search screen and feeds its result back
 * into the form. Another checks that typing an ID card number fills in the birthday.
 */
package com.torbelio.android.order.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torbelio.android.MainLooperWait;
import com.torbelio.android.order.activity.CountryCodeSearchActivity;
import com.torbelio.android.order.activity.widgets.submit.InsuranceInfoWidget.InfoToRequestAddInsured;
import com.torbelio.android.order.bean.InsuranceProductsTravellerRule;
import com.torbelio.android.order.bean.insurance.IdentityInfo;
import com.torbelio.android.order.bean.insurance.InsuredPeopleInfo;
import com.torbelio.android.order.view.fill_component.InsuredFillComponentView;
import com.torbelio.order.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The form of an insured person (or the policy holder) of an insurance order: it is filled, checked by the product's
 * rules and handed back to the order form.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuredPeopleAddActivityTest {

    /**
     * A complete person with a passport, identity type 2, which is one of the types open lists.
     * Only the birthday varies, so age alone decides the checks.
     */
    private static InsuredPeopleInfo person(String birthday) {
        InsuredPeopleInfo info = new InsuredPeopleInfo();
        info.setName("张三");
        info.setName_en("ZHANG/SAN");
        info.setIdentity_type("2");
        info.setIdentity_num("E12345678");
        info.setBirthday(birthday);
        info.setPhone("13800000001");
        info.setCountry_code("86");
        info.setEmail("zhang@mail.test");
        return info;
    }

    private static IdentityInfo identity(String id, String name) {
        IdentityInfo identity = new IdentityInfo();
        identity.setId(id);
        identity.setName(name);
        return identity;
    }

    /** Opens the form as the order form does, for a person of the given type. */
    private static InsuredPeopleAddActivity open(int type, InsuredPeopleInfo old) {
        // A plain activity acts as the order form, so startActivityForResult builds the real
        // intent; the intent it recorded then starts the form.
        Activity orderForm = Robolectric.buildActivity(Activity.class).setup().get();
        InsuranceProductsTravellerRule rule = new InsuranceProductsTravellerRule();
        rule.setAge_min(18);
        rule.setAge_max(60);
        rule.setTitleText("被保险人信息");
        ArrayList<IdentityInfo> identities = new ArrayList<>();
        identities.add(identity("1", "身份证"));
        identities.add(identity("2", "护照"));
        // The date 2027-03-01 is the trip start that the age test below relies on.
        InsuredPeopleAddActivity.startActivityForResult(orderForm, "person1", new InfoToRequestAddInsured(rule, "2027-03-01"),
                old, identities, type, 7);
        Intent intent = Shadows.shadowOf(orderForm).getNextStartedActivity();
        return Robolectric.buildActivity(InsuredPeopleAddActivity.class, intent).setup().get();
    }

    /**
     * Clicks the toolbar view whose text is 完成, then drains the main looper. This lets work the
     * click posted run before the test reads the result or the toast.
     */
    private static void tapDone(InsuredPeopleAddActivity form) {
        find(form.getToolbar(), "完成").performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first view whose text equals the given string, or null.
     * contentEquals compares any CharSequence, so styled text still matches by its characters.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String filled(InsuredPeopleAddActivity form, int id) {
        // What the fill row with the given id currently reports as filled.
        return ((InsuredFillComponentView) form.findViewById(id)).getComponentView().getFilledInfo();
    }

    @Test
    public void aFilledFormGoesBackToTheOrderForm() {
        InsuredPeopleAddActivity form = open(InsuredPeopleAddActivity.TYPE_POLICY_HOLDER, person("1990-05-01"));
        tapDone(form);
        // RESULT_OK with key person1 lets the order form tell which person the result is for. The
        // person comes back as a serializable extra carrying the prefilled fields.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(form).getResultCode());
        Intent result = Shadows.shadowOf(form).getResultIntent();
        assertEquals("person1", result.getStringExtra(InsuredPeopleAddActivity.EX_REQUEST_KEY_RESULT));
        InsuredPeopleInfo info = (InsuredPeopleInfo) result.getSerializableExtra(InsuredPeopleAddActivity.EX_INSURED_INFO_RESULT);
        assertEquals("张三", info.getName());
        assertEquals("2", info.getIdentity_type());
        assertEquals("86", info.getCountry_code());
        assertEquals("zhang@mail.test", info.getEmail());
    }

    @Test
    public void thePhonesCountryCodeIsSearchedAndPicked() {
        InsuredPeopleAddActivity form = open(InsuredPeopleAddActivity.TYPE_POLICY_HOLDER, person("1990-05-01"));
        form.findViewById(R.id.InfoPhone).findViewById(R.id.llCountryCode).performClick();
        // peek leaves the recorded request in place, and its intent is reused below to return the
        // result to the form.
        Intent search = Shadows.shadowOf(form).peekNextStartedActivityForResult().intent;
        CountryCodeSearchActivity countries = Robolectric.buildActivity(CountryCodeSearchActivity.class, search).setup().get();
        ListView all = countries.findViewById(R.id.lvCountryList);
        // the country list is read from the app's assets off the main thread
        MainLooperWait.waitFor(() -> all.getAdapter().getCount() > 0);
        ((EditText) countries.findViewById(R.id.et_search)).setText("riben");
        ListView results = countries.findViewById(R.id.lvSearchResult);
        assertEquals(1, results.getAdapter().getCount());
        results.getAdapter().getView(0, null, results).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(countries).getResultCode());

        // Hands the search screen's result intent to the form as if that screen had returned.
        Shadows.shadowOf(form).receiveResult(search, Activity.RESULT_OK, Shadows.shadowOf(countries).getResultIntent());
        tapDone(form);
        InsuredPeopleInfo info = (InsuredPeopleInfo) Shadows.shadowOf(form).getResultIntent()
                .getSerializableExtra(InsuredPeopleAddActivity.EX_INSURED_INFO_RESULT);
        // The picked country's code replaces the prefilled 86.
        assertEquals("0081", info.getCountry_code());
    }

    @Test
    public void aPolicyHolderMustBeOfAge() {
        // Born 2015-05-01, the policy holder is a minor, so the form stays open and shows a toast.
        InsuredPeopleAddActivity form = open(InsuredPeopleAddActivity.TYPE_POLICY_HOLDER, person("2015-05-01"));
        tapDone(form);
        assertFalse(form.isFinishing());
        assertEquals("投保人须是成年人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInsuredPersonIsCheckedByTheProductsAgesOnTheFirstDay() {
        // 60 on 2027-02-28, 61 on the first day of the trip
        InsuredPeopleAddActivity form = open(InsuredPeopleAddActivity.TYPE_INSURED, person("1966-02-28"));
        // The rule set up in open allows at most 60. Born 1966-02-28, the person is 61 on the trip
        // start 2027-03-01, so the form stays open.
        tapDone(form);
        assertFalse(form.isFinishing());
        assertEquals("被保险人年龄不符合要求", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIdCardNumberGivesTheBirthday() {
        InsuredPeopleInfo info = person("");
        // Type 1 with an empty number and an empty birthday leaves the birthday to be derived from
        // the number typed below.
        info.setIdentity_type("1");
        info.setIdentity_num("");
        InsuredPeopleAddActivity form = open(InsuredPeopleAddActivity.TYPE_INSURED, info);
        ((InsuredFillComponentView) form.findViewById(R.id.InfoIdentityNum)).getEditText().setText("110101198807150012");
        // Digits 7 to 14 of the 18-digit number, 19880715, become the birthday 1988-07-15.
        assertEquals("1988-07-15", filled(form, R.id.InfoBirthday));
    }
}
