/*
 * Shows the details of one company, which the launching intent passes as a serialized ConfCompany.
 * prepareRecyclerData flattens the company into rows: a header row, then one row per
 * semicolon-separated value of each contact field in a fixed order, then the description. onCreate
 * builds those rows, creates the recycler view and adapter, and then hands the rows to the
 * adapter. The options menu opens a note editor for the same company.
 */
package com.lordavan.android.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfCompany;
import com.lordavan.android.ui.adapters.CompanyAdapter;
import com.lordavan.android.ui.decorations.DividerItemDecoration;
import com.facebook.common.internal.Lists;
import com.laputapp.utilities.Strings;

import java.util.ArrayList;

public class CompanyActivity extends BaseActivity {

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private CompanyAdapter mAdapter;

    /**
     * Kept from the intent so the notes menu can pass it on; it is null when the extra is absent.
     */
    private ConfCompany mConfCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company);

        // The rows are built first, but mAdapter only exists after setRecyclerView, so they are
        // handed over later.
        ArrayList<CompanyAdapter.CompanyItem> companyItems = prepareRecyclerData();

        setRecyclerView();
        // The title is blanked; the header row carries the company instead.
        setTitle("");

        mAdapter.updateData(companyItems);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The notes item opens the note writer for this company with the COMPANY type, home closes
        // the screen, and any other item goes to the superclass, whose result is returned.
        if (item.getItemId() == R.id.menu_notes) {
            Navigator.startUserNoteWriteActivity(this, mConfCompany, UserNoteWriteActivity.ExtraType.COMPANY);
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    void setRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        final DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new CompanyAdapter(this);
        // The adapter is attached while still empty; the rows arrive afterwards through
        // updateData.
        mRecyclerView.setAdapter(mAdapter);
    }

    private ArrayList<CompanyAdapter.CompanyItem> prepareRecyclerData() {
        ConfCompany confCompany = (ConfCompany) getIntent().getSerializableExtra("extra_conf_company");
        mConfCompany = confCompany;

        // getSerializableExtra returns null when the extra is absent; the activity then finishes
        // and no rows are built.
        if (confCompany == null) {
            finish();
            return null;
        }

        ArrayList<CompanyAdapter.CompanyItem> companyItems = Lists.newArrayList();

        // Position 0 always holds the header row: icon 0, no label, tag Header, no value, but it
        // carries the company.
        CompanyAdapter.CompanyItem companyHeaderItem = new CompanyAdapter.CompanyItem(0, null, "Header", null, confCompany);
        companyItems.add(companyHeaderItem);

        // Each contact field follows the same pattern: it is skipped when blank, and otherwise
        // split on ';' with one row per piece. Only the first piece gets the icon and the label
        // string, so later pieces follow as bare rows of the same group. For example, a.com;b.com
        // gives (ic_company_website, company_website text, Website, a.com) and then (0, null,
        // Website, b.com).
        if (!Strings.isBlank(confCompany.website)) {
            // String.split drops trailing empty pieces, so a;b; yields two rows. A leading empty
            // piece, as in ;a, still becomes its own row, and that row gets the icon.
            String[] websites = confCompany.website.split(";");
            for(int i=0; i<websites.length; i++) {
                CompanyAdapter.CompanyItem websiteItem;
                if (i == 0) {
                    websiteItem = new CompanyAdapter.CompanyItem(R.drawable.ic_company_website, getString(R.string.company_website), "Website", websites[i], confCompany);
                } else {
                    websiteItem = new CompanyAdapter.CompanyItem(0, null, "Website", websites[i], confCompany);
                }
                companyItems.add(websiteItem);
            }

        }

        // The groups are appended in a fixed order: website, weibo, phone, weixin, email, QQ, fax,
        // address, and finally the description, and this sets the list order.
        if (!Strings.isBlank(confCompany.weibo)) {
            String[] wbs = confCompany.weibo.split(";");
            for (int i=0; i<wbs.length; i++) {
                CompanyAdapter.CompanyItem wbItem;
                if (i == 0) {
                    wbItem = new CompanyAdapter.CompanyItem(R.drawable.ic_weibo, getString(R.string.company_weibo), "WeiBo", wbs[i], confCompany);
                } else {
                    wbItem = new CompanyAdapter.CompanyItem(0, null, "WeiBo", wbs[i], confCompany);
                }
                companyItems.add(wbItem);
            }

        }

        if (!Strings.isBlank(confCompany.phone)) {
            String[] phones = confCompany.phone.split(";");
            for(int i=0; i<phones.length; i++) {
                CompanyAdapter.CompanyItem phoneItem;
                if (i == 0) {
                    phoneItem = new CompanyAdapter.CompanyItem(R.drawable.ic_company_tel, getString(R.string.company_tel), "TEL", phones[i], confCompany);
                } else {
                    phoneItem = new CompanyAdapter.CompanyItem(0, null, "TEL", phones[i], confCompany);
                }
                companyItems.add(phoneItem);
            }

        }

        if (!Strings.isBlank(confCompany.weixin)) {
            String[] wxs = confCompany.weixin.split(";");
            for(int i=0; i<wxs.length; i++) {
                CompanyAdapter.CompanyItem wxItem;
                if (i == 0) {
                    wxItem = new CompanyAdapter.CompanyItem(R.drawable.ic_weixin, getString(R.string.company_weixin), "WeiXin", wxs[i], confCompany);
                } else {
                    wxItem = new CompanyAdapter.CompanyItem(0, null, "WeiXin", wxs[i], confCompany);
                }
                companyItems.add(wxItem);
            }
        }

        if (!Strings.isBlank(confCompany.email)) {
            String[] emails = confCompany.email.split(";");
            for(int i=0; i<emails.length; i++) {
                CompanyAdapter.CompanyItem emailItem;
                if (i == 0) {
                    emailItem = new CompanyAdapter.CompanyItem(R.drawable.ic_company_email, getString(R.string.company_email), "Email", emails[i], confCompany);
                } else {
                    emailItem = new CompanyAdapter.CompanyItem(0, null, "Email", emails[i], confCompany);
                }
                companyItems.add(emailItem);
            }
        }

        if (!Strings.isBlank(confCompany.qq)) {
            String[] qqs = confCompany.qq.split(";");
            for(int i=0; i<qqs.length; i++) {
                CompanyAdapter.CompanyItem qqItem;
                if (i == 0) {
                    qqItem = new CompanyAdapter.CompanyItem(R.drawable.ic_qq, getString(R.string.company_qq), "QQ", qqs[i], confCompany);
                } else {
                    qqItem = new CompanyAdapter.CompanyItem(0, null, "QQ", qqs[i], confCompany);
                }
                companyItems.add(qqItem);
            }

        }

        if (!Strings.isBlank(confCompany.fax)) {
            String[] faxes = confCompany.fax.split(";");
            for(int i=0; i<faxes.length; i++) {
                CompanyAdapter.CompanyItem faxItem;
                if (i == 0) {
                    faxItem = new CompanyAdapter.CompanyItem(R.drawable.ic_company_fax, getString(R.string.company_fax), "Fax", faxes[i], confCompany);
                } else {
                    faxItem = new CompanyAdapter.CompanyItem(0, null, "Fax", faxes[i], confCompany);
                }
                companyItems.add(faxItem);
            }
        }

        if (!Strings.isBlank(confCompany.address)) {
            String[] addresses = confCompany.address.split(";");
            for(int i=0; i<addresses.length; i++) {
                CompanyAdapter.CompanyItem addressItem;
                if (i == 0) {
                    addressItem = new CompanyAdapter.CompanyItem(R.drawable.ic_company_address, getString(R.string.company_address), "Address", addresses[i], confCompany);
                } else {
                    addressItem = new CompanyAdapter.CompanyItem(0, null, "Address", addresses[i], confCompany);
                }
                companyItems.add(addressItem);
            }
        }

        // The description is added whole as a single row, with no split on ';' and no icon or
        // label.
        if (!Strings.isBlank(confCompany.desc)) {
            CompanyAdapter.CompanyItem descItem = new CompanyAdapter.CompanyItem(0, null, "Description", confCompany.desc, confCompany);
            companyItems.add(descItem);
        }

        // The returned list always starts with the header row; a missing extra returns null
        // instead.
        return companyItems;
    }
}
