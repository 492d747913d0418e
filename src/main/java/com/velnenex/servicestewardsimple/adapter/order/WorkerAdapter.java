/*
 * Lists OrderDetail.ListBean products through a classic BaseAdapter using the item_list_worker
 * layout. getView inflates a row only when no recycled view is given and caches the five child
 * views in a ViewHolder kept as the view's tag. It then fills the index, name, product id,
 * quantity and unit for the position.
 */
package com.velnenex.servicestewardsimple.adapter.order;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.entity.order.OrderDetail;

import java.util.List;

public class WorkerAdapter extends BaseAdapter {
    private Context context;
    private List<OrderDetail.ListBean> listBeen;
    private LayoutInflater mInflater;

    public WorkerAdapter(Context context, List<OrderDetail.ListBean> listBeen){
        this.context = context;
        this.listBeen = listBeen;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reads the list passed to the constructor directly, so changes to that list appear after
        // notifyDataSetChanged.
        return listBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return listBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an entry's id changes if entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if( convertView == null ){
            convertView = mInflater.inflate(R.layout.item_list_worker, parent,false);
            holder = new ViewHolder();
            holder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
            holder.tvProductName = (EditText) convertView.findViewById(R.id.tv_product_name);
            holder.tvProductNo = (TextView) convertView.findViewById(R.id.tv_product_no);
            holder.tvProductNum = (TextView) convertView.findViewById(R.id.tv_product_num);
            holder.tvProductUnit = (TextView) convertView.findViewById(R.id.tv_product_unit);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderDetail.ListBean listBean = listBeen.get(position);
        // Shows a one-based index, for example position 0 as 1.
        holder.tvIndex.setText(""+(position+1));
        holder.tvProductName.setText(listBean.getNameCn());
        // Lets a long product name scroll inside its field.
        holder.tvProductName.setMovementMethod(ScrollingMovementMethod.getInstance());
        holder.tvProductNo.setText(listBean.getProductId());
        // Prefixes quantity and unit with fixed labels. A null value appears as the text null
        // through string concatenation.
        holder.tvProductNum.setText("数量："+listBean.getNum());
        holder.tvProductUnit.setText("单位："+listBean.getUnit());
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tvIndex;
        EditText tvProductName;
        TextView tvProductNo;
        TextView tvProductNum;
        TextView tvProductUnit;
    }
}
