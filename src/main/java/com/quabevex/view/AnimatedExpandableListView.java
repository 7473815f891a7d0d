/*
 * Animates group expand and collapse in an ExpandableListView by having the adapter swap a group's
 * children for one dummy row while the group's GroupInfo is marked animating. The list view
 * decides whether to animate and records that state in the adapter. The adapter's getChildView
 * then measures the real children, hands them to DummyView to draw, and starts an ExpandAnimation
 * that changes the dummy row's height. When the animation ends, its listener clears the flag and
 * refreshes the list; after a collapse it also collapses the group for real.
 */
package com.quabevex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * An ExpandableListView that can expand and collapse its groups with an animation.
 * Its adapter must extend {@link AnimatedAdapter}: while a group animates, the adapter shows one
 * dummy child whose height grows (or shrinks) to the total height of the real children.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public static final int ANIMATION_DURATION = 300;

    /**
     * Set by setAdapter. Both animated calls read it, so an adapter must be set first.
     */
    public AnimatedAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedAdapter) {
            this.adapter = (AnimatedAdapter) adapter;
            // setParent links the adapter back to this list, so it can read the animation
            // duration.
            this.adapter.setParent(this);
        } else {
            throw new ClassCastException(adapter.toString() + " must implement AnimatedAdapter");
        }
    }

    /** Expands the group with an animation; returns true if the group was expanded. */
    public boolean expandGroupAnimated(int groupPos) {
        // The last group goes straight to expandGroup(groupPos, true) and never uses the dummy
        // row.
        boolean lastGroup = groupPos == adapter.getGroupCount() - 1;
        if (lastGroup) {
            return expandGroup(groupPos, true);
        }
        // The flat position is -1 when the group has no row in the list. Otherwise the row's index
        // among the visible children is the flat position minus the first visible position: flat 7
        // with first visible 5 gives child 2.
        int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
        if (groupFlatPos != -1) {
            int childIndex = groupFlatPos - getFirstVisiblePosition();
            if (childIndex < getChildCount()) {
                // The group is on screen: only animate when it is not at the bottom edge.
                View view = getChildAt(childIndex);
                // A group row whose bottom reaches the list's bottom has no room on screen for its
                // children to grow into, so it expands at once. notifyGroupExpanded clears the
                // stored dummy height.
                if (view.getBottom() >= getBottom()) {
                    // The group is not visible, so no animation is needed.
                    adapter.notifyGroupExpanded(groupPos);
                    return expandGroup(groupPos);
                }
            }
        }
        // Otherwise the group is marked animating from child 0 before expandGroup. When the list
        // asks for children, getChildrenCount reports a single row, which is the dummy.
        adapter.startExpandAnimation(groupPos, 0);
        return expandGroup(groupPos);
    }

    /** Collapses the group with an animation; returns true if the group was collapsed. */
    public boolean collapseGroupAnimated(int groupPos) {
        int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
        // A group row outside the visible rows, or one touching the bottom edge, collapses at once
        // without animating. A group with no flat position (-1) takes the animated path below.
        if (groupFlatPos != -1) {
            int childIndex = groupFlatPos - getFirstVisiblePosition();
            if (childIndex >= 0 && childIndex < getChildCount()) {
                View view = getChildAt(childIndex);
                if (view.getBottom() >= getBottom()) {
                    // The group is off screen: collapse without an animation.
                    return collapseGroup(groupPos);
                }
            } else {
                return collapseGroup(groupPos);
            }
        }

        // Remember where the group's first child is so the animation starts from it.
        long packedPos = getExpandableListPosition(getFirstVisiblePosition());
        // The value packs the group and child at the first visible row. Its child part is -1 when
        // that row is a group header.
        int firstChildPos = getPackedPositionChild(packedPos);
        int firstGroupPos = getPackedPositionGroup(packedPos);
        // The animation starts from that child only when the top row is one of this group's
        // children. For example, if group 2 is scrolled so its child 3 is at the top,
        // firstChildPos is 3 and children 0 to 2 get zero height; otherwise the animation starts
        // from child 0.
        firstChildPos = firstChildPos == -1 || firstGroupPos != groupPos ? 0 : firstChildPos;

        adapter.startCollapseAnimation(groupPos, firstChildPos);
        // The group is not collapsed here. The refresh makes getChildView start the collapse
        // animation, and that animation's end listener collapses the group, so this returns the
        // still-expanded state.
        adapter.notifyDataSetChanged();
        return isGroupExpanded(groupPos);
    }

    public int getAnimationDuration() {
        return ANIMATION_DURATION;
    }

    /** State of one group's animation. */
    public static class GroupInfo {
        /**
         * When true, the adapter serves the dummy row for this group instead of its real children.
         */
        public boolean animating = false;
        public boolean expanding = false;
        /**
         * Index of the first child measured into the dummy; child rows before it are drawn with
         * zero height.
         */
        public int firstChildPosition;
        /**
         * Current dummy height in px, where -1 means none is recorded and a collapse measures the
         * children afresh. ExpandAnimation writes each frame's height here, so a collapse that
         * starts mid-expand begins from that height.
         */
        public int dummyHeight = -1;
    }

    /**
     * Adapter of an AnimatedExpandableListView: implement getChildItemView / getChildItemCount
     * instead of getChildView / getChildrenCount.
     */
    public static abstract class AnimatedAdapter extends BaseExpandableListAdapter {
        /**
         * Stored as the dummy view's tag, so a rebind while an animation runs does not start a
         * second one.
         */
        public static final int STATE_IDLE = 0;
        public static final int STATE_EXPANDING = 1;
        public static final int STATE_COLLAPSING = 2;

        /**
         * Holds per-group state keyed by group position. Entries are created lazily by
         * getGroupInfo and never removed, so state follows positions, not items, if the groups
         * change.
         */
        public final SparseArray<GroupInfo> groupInfo = new SparseArray<>();
        public AnimatedExpandableListView parent;

        public void setParent(AnimatedExpandableListView parent) {
            this.parent = parent;
        }

        /**
         * Subclasses override this pair instead of getChildType and getChildTypeCount, which are
         * final and reserve type 0.
         */
        public int getChildItemType(int groupPosition, int childPosition) {
            return 0;
        }

        public int getChildItemTypeCount() {
            return 1;
        }

        public abstract View getChildItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getChildItemCount(int groupPosition);

        public GroupInfo getGroupInfo(int groupPosition) {
            GroupInfo info = groupInfo.get(groupPosition);
            if (info == null) {
                info = new GroupInfo();
                groupInfo.put(groupPosition, info);
            }
            return info;
        }

        public void notifyGroupExpanded(int groupPosition) {
            getGroupInfo(groupPosition).dummyHeight = -1;
        }

        public void startExpandAnimation(int groupPosition, int firstChildPosition) {
            GroupInfo info = getGroupInfo(groupPosition);
            info.animating = true;
            info.firstChildPosition = firstChildPosition;
            info.expanding = true;
        }

        public void startCollapseAnimation(int groupPosition, int firstChildPosition) {
            GroupInfo info = getGroupInfo(groupPosition);
            info.animating = true;
            info.firstChildPosition = firstChildPosition;
            info.expanding = false;
        }

        public void stopAnimation(int groupPosition) {
            getGroupInfo(groupPosition).animating = false;
        }

        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            GroupInfo info = getGroupInfo(groupPosition);
            if (info.animating) {
                // The dummy view has its own type so it is never recycled as a real child.
                return 0;
            }
            // Real types are shifted up by one, so item type 1 is reported as 2. This is why
            // getChildTypeCount adds one.
            return getChildItemType(groupPosition, childPosition) + 1;
        }

        @Override
        public final int getChildTypeCount() {
            return getChildItemTypeCount() + 1;
        }

        /**
         * Used for children returned without layout params, so they can be measured at full width
         * with their content height.
         */
        public ViewGroup.LayoutParams generateDefaultLayoutParams() {
            return new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        }

        @Override
        public final View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
            final GroupInfo info = getGroupInfo(groupPosition);

            if (!info.animating) {
                return getChildItemView(groupPosition, childPosition, isLastChild, convertView, parent);
            }

            // Only the first child position shows the dummy view while animating.
            if (!(convertView instanceof DummyView)) {
                // A new dummy starts at height 0; ExpandAnimation then sets its height on each
                // frame.
                convertView = new DummyView(parent.getContext());
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }

            if (childPosition < info.firstChildPosition) {
                // Children above the visible area during a collapse are drawn with no height.
                convertView.getLayoutParams().height = 0;
                return convertView;
            }

            final ExpandableListView listView = (ExpandableListView) parent;
            final DummyView dummyView = (DummyView) convertView;
            dummyView.clearViews();
            // The dummy draws the list's own divider between the children it stacks, using the
            // list's measured width.
            dummyView.setDivider(listView.getDivider(), parent.getMeasuredWidth(), listView.getDividerHeight());

            // Children are measured at the list's exact width and, unless they ask for a fixed
            // height, at their natural height.
            final int measureSpecW = MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY);
            final int measureSpecH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            int totalHeight = 0;
            // The list's own height is the cutoff: once the summed child heights reach it,
            // measuring stops.
            int clipHeight = parent.getHeight();

            final int len = getChildItemCount(groupPosition);
            for (int i = info.firstChildPosition; i < len; i++) {
                // With a null convertView, each child view is newly created for the dummy rather
                // than recycled.
                View childView = getChildItemView(groupPosition, i, (i == len - 1), null, parent);

                ViewGroup.LayoutParams params = childView.getLayoutParams();
                if (params == null) {
                    params = generateDefaultLayoutParams();
                    childView.setLayoutParams(params);
                }

                int lpHeight = params.height;
                int childHeightSpec;
                // A positive fixed height is measured exactly. MATCH_PARENT, WRAP_CONTENT or 0 is
                // measured unconstrained.
                if (lpHeight > 0) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
                } else {
                    childHeightSpec = measureSpecH;
                }

                childView.measure(measureSpecW, childHeightSpec);
                totalHeight += childView.getMeasuredHeight();

                if (totalHeight < clipHeight) {
                    // Only views that are on screen are added to the dummy.
                    dummyView.addFakeView(childView);
                } else {
                    dummyView.addFakeView(childView);
                    // Estimate the height of the remaining children from the average so far.
                    int averageHeight = totalHeight / (i + 1);
                    // Example with firstChildPosition 0: list height 600 and ten children of 150
                    // px. At index 3 the total reaches 600 and the average is 150, so 6 × 150 is
                    // added, giving 1500 without measuring the last six.
                    totalHeight += (len - i - 1) * averageHeight;
                    break;
                }
            }

            Object tag;
            // The tag holds the state of an animation already running on this dummy; a missing tag
            // counts as idle.
            int state = (tag = dummyView.getTag()) == null ? STATE_IDLE : (Integer) tag;

            // The expand starts only once. Later rebinds see the STATE_EXPANDING tag, skip this
            // branch and return the dummy at its current height.
            if (info.expanding && state != STATE_EXPANDING) {
                // Grows the dummy from 0 to the estimated total height of the children from
                // firstChildPosition onward.
                ExpandAnimation animation = new ExpandAnimation(dummyView, 0, totalHeight, info);
                animation.setDuration(this.parent.getAnimationDuration());
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // On end, the animating flag is cleared first, so the refresh makes
                        // getChildrenCount and getChildView return the real children. The tag is
                        // then reset so a later animation can start.
                        stopAnimation(groupPosition);
                        notifyDataSetChanged();
                        dummyView.setTag(STATE_IDLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                dummyView.startAnimation(animation);
                dummyView.setTag(STATE_EXPANDING);
            } else if (!info.expanding && state != STATE_COLLAPSING) {
                // A collapse that starts mid-expand keeps the height the expand reached; otherwise
                // it starts from the measured total.
                if (info.dummyHeight == -1) {
                    info.dummyHeight = totalHeight;
                }

                ExpandAnimation animation = new ExpandAnimation(dummyView, info.dummyHeight, 0, info);
                animation.setDuration(this.parent.getAnimationDuration());
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        stopAnimation(groupPosition);
                        // This is the only place the group is actually collapsed, after the dummy
                        // has shrunk to 0. dummyHeight goes back to -1 so the next collapse
                        // measures again.
                        listView.collapseGroup(groupPosition);
                        notifyDataSetChanged();
                        info.dummyHeight = -1;
                        dummyView.setTag(STATE_IDLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                dummyView.startAnimation(animation);
                dummyView.setTag(STATE_COLLAPSING);
            }

            return convertView;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            GroupInfo info = getGroupInfo(groupPosition);
            if (info.animating) {
                // While animating, the count covers the zero-height rows before firstChildPosition
                // plus one dummy row. With firstChildPosition 3 that is 4 rows, and child 3 is the
                // dummy.
                return info.firstChildPosition + 1;
            }
            return getChildItemCount(groupPosition);
        }
    }

    /** Stand-in row that draws the real children stacked while the group animates. */
    public static class DummyView extends View {
        /**
         * Measured child views that this row draws. They are laid out by hand and never added as
         * real children.
         */
        public final List<View> views = new ArrayList<>();
        public Drawable divider;
        public int dividerWidth;
        public int dividerHeight;

        public DummyView(Context context) {
            super(context);
        }

        public void setDivider(Drawable divider, int dividerWidth, int dividerHeight) {
            // A null divider leaves any earlier divider settings in place.
            if (divider != null) {
                this.divider = divider;
                this.dividerWidth = dividerWidth;
                this.dividerHeight = dividerHeight;
                divider.setBounds(0, 0, dividerWidth, dividerHeight);
            }
        }

        public void addFakeView(View childView) {
            // Lays the child out at this row's current width and its measured height, so it has
            // bounds when drawn.
            childView.layout(0, 0, getWidth(), childView.getMeasuredHeight());
            views.add(childView);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            final int len = views.size();
            for (int i = 0; i < len; i++) {
                View view = views.get(i);
                // Lays each stacked child out at this row's own position with its measured size.
                view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
            }
        }

        public void clearViews() {
            views.clear();
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            // Each child is drawn clipped to its measured height. The canvas then moves down by
            // the divider height (when a divider is set) and by the child's height, stacking the
            // children top to bottom; the outer save and restore undo all the moves.
            canvas.save();
            if (divider != null) {
                divider.setBounds(0, 0, dividerWidth, dividerHeight);
            }
            final int len = views.size();
            for (int i = 0; i < len; i++) {
                View view = views.get(i);
                canvas.save();
                canvas.clipRect(0, 0, getWidth(), view.getMeasuredHeight());
                view.draw(canvas);
                canvas.restore();
                if (divider != null) {
                    divider.draw(canvas);
                    canvas.translate(0, dividerHeight);
                }
                canvas.translate(0, view.getMeasuredHeight());
            }
            canvas.restore();
        }
    }

    /** Animates the height of the dummy row between two values. */
    public static class ExpandAnimation extends Animation {
        public final int baseHeight;
        public final int delta;
        public final View view;
        public final GroupInfo groupInfo;

        public ExpandAnimation(View view, int startHeight, int endHeight, GroupInfo info) {
            this.baseHeight = startHeight;
            this.delta = endHeight - startHeight;
            this.view = view;
            this.groupInfo = info;
            // The starting height is applied in the constructor, before the first frame runs.
            view.getLayoutParams().height = startHeight;
            view.requestLayout();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            int value;
            // Intermediate frames change linearly: base 0, delta 1500 and time 0.4 give 600. At
            // 1.0 the exact end height is used, so truncation cannot leave it short.
            if (interpolatedTime < 1.0f) {
                value = baseHeight + (int) (delta * interpolatedTime);
            } else {
                value = baseHeight + delta;
            }
            view.getLayoutParams().height = value;
            // Recording each frame's height lets a collapse that starts before an expand finishes
            // begin from this height.
            groupInfo.dummyHeight = value;
            view.requestLayout();
        }
    }
}
