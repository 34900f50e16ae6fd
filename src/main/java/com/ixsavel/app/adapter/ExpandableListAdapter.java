/*
 * Supplies a two-level navigation menu to an expandable list. Each LEMenu in the held list is a
 * group, and the entries from its getSubMenus are that group's children. The list given to the
 * constructor is kept by reference and read on every call, so group and child positions index
 * straight into it. Group rows show the menu name plus an expand indicator, child rows show the
 * item name, and both reuse a recycled row when the list hands one in.
 */
package com.ixsavel.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavel.app.R;
import com.ixsavel.app.models.LEMenu;
import com.ixsavel.app.models.SAEMenuItem;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    Typeface face;
    List<LEMenu> MenuList;
    private Context _context;
    private HashMap<String, List<String>> _listDataChild;

    public ExpandableListAdapter(Context context, List<LEMenu> menuList) {
        this._context = context;
        this.MenuList = menuList;
    }


    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Both positions index the live lists directly, so a child position at or past the submenu
        // size throws.
        return this.MenuList.get(groupPosition).getSubMenus().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position itself. Because hasStableIds returns false, the list does not
        // rely on these ids to track items across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The cast assumes every submenu entry is an SAEMenuItem; any other type throws
        // ClassCastException here.
        final SAEMenuItem childItem = (SAEMenuItem) getChild(groupPosition, childPosition);

        // A row is inflated only when no recycled one is offered. Inflating with a null parent
        // means the row's root layout params are not resolved against the list.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.navigation_sub_items, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);
        txtListChild.setText(childItem.getName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.MenuList.get(groupPosition).getSubMenus().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.MenuList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.MenuList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        LEMenu headerItem = (LEMenu) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.navigation_item, null);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.img_navigation_image);
        // The indicator appears only for groups that have children. An expanded group shows the
        // subtract drawable and a collapsed one the plus drawable. A group with zero submenus gets
        // GONE, so the row takes no space for the image.
        if (getChildrenCount(groupPosition) > 0) {
            imageView.setVisibility(View.VISIBLE);

            imageView.setImageResource(isExpanded ? R.drawable.subtract : R.drawable.plus);

        } else {
            imageView.setVisibility(View.GONE);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setText(headerItem.getName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, so child click callbacks fire for all submenu
        // entries.
        return true;
    }
}
