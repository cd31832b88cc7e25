package com.htc.lib1.cc.widget.reminder.ui;

import android.content.Context;

import com.htc.lib1.cc.widget.reminder.workspace.DragSource;
import com.htc.lib1.cc.widget.reminder.workspace.ItemHolder;
import com.htc.lib1.cc.widget.reminder.workspace.ReminderView;

/** A view which implements the basic properties of a reminder widget.<br/>
 * It provides callbacks for binding item holders and drag sources.
 */
public class ReminderWidget extends ReminderView {

    public ReminderWidget(Context context) {
        super(context);
    }

    /** Called when a new {@link com.htc.lib1.cc.widget.reminder.workspace.ItemHolder ItemHolder} was bound to a widget item.<br/>
     * @param holder The holder binded
     */
    public void onItemBound(ItemHolder holder){

    }

    /** Called when a new {@link com.htc.lib1.cc.widget.reminder.workspace.DragSource DragSource} was bound to a widget.<br/>
     * @param dragSource The dragSource bind
     */
    public void onDragSourceBound(DragSource dragSource){

    }

    /** Called when the {@link com.htc.lib1.cc.widget.reminder.workspace.ItemHolder ItemHolder} was unbound to a widget item.<br/>
     * @param holder The holder unbind
     */
    public void onItemUnbound(ItemHolder holder){

    }

    /** Called when the {@link com.htc.lib1.cc.widget.reminder.workspace.DragSource DragSource} was unbound to a widget.<br/>
     * @param dragSource The dragSource unbind
     */
    public void onDragSourceUnbound(DragSource dragSource){

    }

    /** Calls {@link #onItemBound(ItemHolder)} and then {@link #onItemUnbound(ItemHolder)}
     * for a {@link com.htc.lib1.cc.widget.reminder.workspace.ItemHolder ItemHolder}.
     *
     * @param holder The holder to rebind
     */
    public void rebindItem(ItemHolder holder){
        // The order matters: onItemBound runs first and onItemUnbound last, so an override sees
        // the holder bound, then released, and ends with it unbound.
        onItemBound(holder);
        onItemUnbound(holder);
    }

    /** Calls {@link #onDragSourceBound(DragSource)} and then {@link #onDragSourceUnbound(DragSource)}
     * for a {@link com.htc.lib1.cc.widget.reminder.workspace.DragSource DragSource}.
     *
     * @param dragSource The drag source to rebind
     */
    public void rebindDragSource(DragSource dragSource){
        // Same order for drag sources, bound first and unbound last; both hooks are empty here, so
        // this does nothing unless a subclass overrides them.
        onDragSourceBound(dragSource);
        onDragSourceUnbound(dragSource);
    }

}
