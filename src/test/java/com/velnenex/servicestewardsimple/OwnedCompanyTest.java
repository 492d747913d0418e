/*
 * Checks that the company name on the order page opens the owned-company list, whose single row
 * shows that same company and its departments.
 */
package com.velnenex.servicestewardsimple;

import android.support.v7.widget.RecyclerView;

import com.velnenex.servicestewardsimple.activity.company.OwnedCompanyActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The owned companies, from the order page's company view. */
public class OwnedCompanyTest extends AppTest {

    private static final String COMPANY = "南京安居家电服务有限公司";

    @Test
    public void companyViewOpensTheUsersCompanies() throws Exception {
        MainActivity main = login();
        assertEquals(COMPANY, text(main, R.id.order_tv_company));
        idle();
        click(main, R.id.order_tv_company);
        OwnedCompanyActivity owned = next(main, OwnedCompanyActivity.class);

        RecyclerView list = (RecyclerView) owned.findViewById(R.id.owned_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        // Lays the list out so that row 0 has a bound child view to read the texts from.
        layOut(list);
        assertEquals(COMPANY, rowText(list, 0, R.id.owned_tv_company));
        assertEquals("安装一部、售后服务部", rowText(list, 0, R.id.owned_tv_department));
    }
}
