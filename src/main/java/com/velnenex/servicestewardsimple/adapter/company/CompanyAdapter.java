/*
 * Shows each company in a list row with its name and its departments; the departments arrive as a
 * JSON array string, and assembleDepts joins them into one line during convert.
 */
package com.velnenex.servicestewardsimple.adapter.company;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.entity.Company;
import com.velnenex.servicestewardsimple.entity.Dept;

import java.util.List;

/**
 * 公司列表  Adapter
 *
 */

public class CompanyAdapter extends BaseQuickAdapter<Company, BaseViewHolder> {

    public CompanyAdapter(List<Company> data) {
        super(R.layout.item_company_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Company item) {
        helper.setText(R.id.owned_tv_company, item.getName())
                .setText(R.id.owned_tv_department, assembleDepts(item.getDepts()));
    }

    // 遍历部门
    private String assembleDepts(String value) {
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, so such input falls through to the empty
        // result below.
        List<Dept> result = gson.fromJson(value, new TypeToken<List<Dept>>() {}.getType());
        String depts = "";
        if (result != null && !result.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            int size = result.size();
            // Every name except the last is followed by the separator, so three departments A, B
            // and C give "A、B、C" with no trailing mark.
            for (int i = 0; i < size - 1; i++) {
                builder.append(result.get(i).getName()).append("、");
            }
            builder.append(result.get(size - 1).getName());
            depts = builder.toString();
        }
        return depts;
    }
}
