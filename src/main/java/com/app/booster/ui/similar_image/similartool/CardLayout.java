/*
 * A vertical layout that inflates card_layout and hosts a ListView of cards, with a tappable
 * header and an empty footer. The list stays transparent and disabled until showCardList posts a
 * step that reveals it, recycles the header and starts an auto-scroll. removeCard collapses a
 * card's row over an animator and removes its data partway through. A separate guide overlay is
 * inflated from a ViewStub and chains several animations: a slide-in, the foot-fire frames, a
 * widening label, a looping hand, pulsing highlights and up to three bounce rounds. The
 * guideRunning and guideCancelled flags are shared across these callbacks so that hideGuide can
 * end every loop.
 */
package com.app.booster.ui.similar_image.similartool;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.similar_image.ResultViewTopLayout;

import java.util.List;

import app.util.SlotType;
import android.animation.IntEvaluator;
import app.util.DisplayUtils;
import app.util.AnimationListenerAdapter;
import android.animation.ObjectAnimator;
import app.util.AppPrefs;
import android.animation.AnimatorListenerAdapter;
import app.util.StringDecoder;
import android.animation.ValueAnimator;
import app.util.CardItem;
import app.util.CardAdapter;
import android.animation.Animator;
import app.util.AnimationFactory;
import app.util.ListScrollHelper;

/**
 * 结果页卡片列表及引导动画
 *
 */
public class CardLayout extends LinearLayout {

    /**
     * 卡片集合列表
     */
    public ListView cardList;
    /**
     * 列表adapter
     */
    public CardAdapter adapter;
    /**
     * 填充后的根View
     */
    public View rootView;
    /**
     * 头部View
     */
    public ResultViewTopLayout headerView;
    /**
     * 引导图标（上）
     */
    private ImageView topStartImage;
    /**
     * 引导图标（下）
     */
    private ImageView bottomStartImage;
    /**
     * 引导放大镜图标
     */
    private ImageView guideGlass;
    /**
     * 引导左脚图标
     */
    private ImageView leftFootFire;
    /**
     * 引导右脚图标
     */
    private ImageView rightFootFire;
    /**
     * 引导手势图标
     */
    private ImageView guideRightHand;
    /**
     * 引导文案（更多手机问题详情）
     */
    private TextView guideContent;
    /**
     * 引导提示View
     */
    private RelativeLayout guideLayout;
    /**
     * 引导View
     */
    private FrameLayout guideWholeLayout;
    /**
     * 保存自动滚动完成的时间点
     */
    private long lastAutoScrollTime;
    /**
     * 记录引导动效显示次数，最大3次
     */
    private int guideShownCount;
    /**
     * 引导提示内容的宽度
     */
    private int guideContentWidth;
    /**
     * context
     */
    public Context appContext;
    /**
     * 引导动效是否正在播放，如果正在播放不启动新引导动画
     */
    private boolean guideRunning = false;
    /**
     * 引导动效是否被终止了
     */
    private boolean guideCancelled = false;

    private static final int MAX_FOOT_FIRE_REPEATS = 3;

    private static final int MAX_GUIDE_REPEATS = 3;

    private static final boolean DEBUG_ENABLED = false;

    private static final int GUIDE_TIMEOUT_MS = 5000;

    /**
     * 动画短时长（单位：毫秒）
     */
    private static final int DURATION_SHORT_MS = 500;

    /**
     * 动画中等时长（单位：毫秒）
     */
    private static final int DURATION_MEDIUM_MS = 500;

    /**
     * Decoded tag strings that are not used anywhere in this class.
     */
    private static final String GUIDE_TAG = StringDecoder.decode("");

    private static final String CARD_TAG = StringDecoder.decode("");

    private static final String COUNT_TAG = StringDecoder.decode("");

    /**
     * Inflating with this view as the root attaches card_layout's children here, so rootView
     * refers to this layout itself.
     */
    public CardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        // The application context kept here is what the animation loaders in the guide code use.
        rootView = LinearLayout.inflate(context, R.layout.card_layout, this);
    }


    /**
     * 显示引导提示图标
     */
    private void showGuide() {
        // guideCancelled is set by hideGuide and never cleared in this class, so after one hide
        // the guide does not return for this instance.
        if (guideCancelled) {
            return;
        }
        if (guideRunning) {
            return;
        }
        guideRunning = true;

        final ViewStub guideViewStub = (ViewStub) findViewById(R.id.result_page_guide_view_stub);
        // A ViewStub can be inflated only once. The two flag checks above keep this line from
        // running a second time.
        guideViewStub.inflate();

        final int paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.result_page_guide_content_padding_left_right);
        final int maxContentWidth = getResources().getDimensionPixelSize(R.dimen.result_page_guide_content_width);

        guideWholeLayout = (FrameLayout) findViewById(R.id.guide_whole_layout);
        guideWholeLayout.setVisibility(VISIBLE);

        guideLayout = (RelativeLayout) findViewById(R.id.guide_layout);
        guideGlass = (ImageView) findViewById(R.id.guide_glass);
        guideRightHand = (ImageView) findViewById(R.id.guide_right_hand);
        topStartImage = (ImageView) findViewById(R.id.result_page_top_start);
        bottomStartImage = (ImageView) findViewById(R.id.result_page_bottom_start);
        leftFootFire = (ImageView) findViewById(R.id.guide_left_foot_fire);
        rightFootFire = (ImageView) findViewById(R.id.guide_right_foot_fire);
        guideContent = (TextView) findViewById(R.id.guide_content_tx);

        // The label width is the measured text plus padding on both sides, capped at the maximum.
        // For example, 300 px of text with 20 px padding gives 340, unless the cap is smaller.
        final int contentWidth = Math.min(maxContentWidth, (int) (guideContent.getPaint().measureText(getResources().getString(R.string.guide_more_phone_details)) + 2 * paddingLeftRight));
        guideContentWidth = contentWidth;
        final ViewGroup.LayoutParams layoutParams = guideContent.getLayoutParams();
        // The label starts at 20% of its final width, and playFootFireAnimation widens it to the
        // full width.
        layoutParams.width = (int) (guideContentWidth * 0.2);
        guideContent.setLayoutParams(layoutParams);

        // The left padding centres the label on screen. For example, a 1080 px screen with a 340
        // px label gives (1080 - 340) / 2 = 370 px.
        final int club = (DisplayUtils.getScreenWidth(BoostApplication.getInstance()) - guideContentWidth) / 2;
        final int hand = getResources().getDimensionPixelSize(R.dimen.result_page_guide_margin_top);
        guideLayout.setPadding(club, hand, 0, 0);

        final ImageView down = (ImageView) findViewById(R.id.guide_down_arrow);
        // If the arrow is missing, neither the click handling nor the animation chain is set up.
        if (down == null) {
            return;
        }
        down.setPadding(club, 0, 0, 0);
        guideLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideGuide();
                // A tap hides the guide and then smooth-scrolls the list over 2000 ms by the top
                // offset of the child at that index.
                final int last = cardList.getLastVisiblePosition();
                View child = cardList.getChildAt(last);
                if (child != null) {
                    cardList.smoothScrollBy(child.getTop(), 2000);
                }
            }
        });

        Animation ben = AnimationUtils.loadAnimation(appContext, R.anim.slide_bottom_to_top);
        guideLayout.setAnimation(ben);
        // When the slide-in ends, the fire and label phase starts, which drives the rest of the
        // guide.
        ben.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playFootFireAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }



    /**
     * 隐藏引导提示图标，同时停止动画
     */
    private void hideGuide() {

        // The flag is set before the guard, so calling this before the guide ever showed still
        // stops any later showGuide.
        guideCancelled = true;

        // Cancel all ongoing guide animations
        if (guideLayout == null || !guideRunning) {
            return;
        }

        // View animations are cleared here. The looping value animators stop themselves once they
        // see guideRunning set to false below.
        guideLayout.clearAnimation();
        topStartImage.clearAnimation();
        bottomStartImage.clearAnimation();
        guideRightHand.clearAnimation();

        // Stop frame-by-frame fire animation
        Drawable leftFire = leftFootFire.getBackground();
        if (leftFire != null && leftFire instanceof AnimationDrawable) {
            ((AnimationDrawable) leftFire).stop();
        }
        Drawable rightFire = rightFootFire.getBackground();
        if (rightFire != null && rightFire instanceof AnimationDrawable) {
            ((AnimationDrawable) rightFire).stop();
        }

        guideRunning = false;

        // The overlay fades from 1 to 0 over 700 ms and is then set to GONE, so it no longer
        // covers the list.
        Animation alpha = AnimationFactory.createAlpha(appContext, 1.0f, 0, 700);
        alpha.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                guideWholeLayout.setVisibility(GONE);
            }
        });
        guideWholeLayout.startAnimation(alpha);
    }


    /**
     * 刷新指定位置的数据
     *
     * @param position 指定位置
     */
    public void refreshCard(int position) {
        // Nothing happens before setCards has created an adapter.
        if (adapter != null) {
            adapter.refreshItem(position);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // cardList is first assigned here, so setCards and the other list methods require
        // inflation to have finished.
        cardList = (ListView) rootView.findViewById(R.id.card_list);
        cardList.setItemsCanFocus(false);
        cardList.setVerticalFadingEdgeEnabled(false);
        cardList.setVerticalScrollBarEnabled(false);
        // The list stays invisible and ignores touches until showCardList reveals it.
        cardList.setAlpha(0f);
        cardList.setEnabled(false);
        initTopView();

        View bottomView = new View(getContext());

        // An empty footer view is appended after the last card.
        cardList.addFooterView(bottomView);
    }

    private void initTopView() {
        // The header is inflated without a parent, so it is given AbsListView layout params
        // explicitly. It has full width and a fixed height from resources.
        headerView = (ResultViewTopLayout) LayoutInflater.from(BoostApplication.getInstance())
                .inflate(R.layout.result_view_top_layout, null);

        Resources res = getResources();

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                res.getDimensionPixelOffset(R.dimen.resule_card_top_height)
        );

        headerView.setLayoutParams(layoutParams);
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                 // A tap on the header smooth-scrolls the list over 1000 ms by the bottom of the
                 // child at that index.
                 final int first = cardList.getFirstVisiblePosition();
                View child = cardList.getChildAt(first);
                if (child != null) {
                    cardList.smoothScrollBy(child.getBottom(), 1000);
                }
            }
        });
        // The header is added here, before setCards sets an adapter on the list.
        cardList.addHeaderView(headerView);
    }

    /**
     * 移除卡片
     *
     * @param position 卡片所在位置
     */
    public void removeCard(final int position) {

        if (cardList == null) {
            return;
        }
        int count = cardList.getChildCount();
        // The card position becomes a visible-child index: add 1 for the header row, then subtract
        // the first visible position. For example, card 2 with first visible position 1 gives
        // child index 2.
        final int first = position + 1 - cardList.getFirstVisiblePosition();
        // An index past the child count returns early. An index equal to the count gets null from
        // getChildAt and returns at the null check below.
        if (first > count)
            return;

        ValueAnimator animator = new ValueAnimator();
        final View childView = cardList.getChildAt(first);
        if (childView == null)
            return;
        // Height and width are captured before the collapse starts, because applyCollapseFrame
        // shrinks the row on every frame.
        final int openHeight = childView.getHeight();
        final int closeWidth = childView.getWidth();
        // The animated value runs from 0 to 1 over DURATION_MEDIUM_MS, after a start delay of the
        // same length.
        animator.setFloatValues(0, 1.f);
        animator.setDuration(DURATION_MEDIUM_MS);
        final CardLayout outer = this;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private boolean shouldMoveInOut = false; //卡片是否已被移除

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cardHeight = (Float) animation.getAnimatedValue();
                applyCollapseFrame(childView, closeWidth, openHeight, cardHeight);
                // At 90% collapse the row view and its data are removed once. shouldMoveInOut
                // keeps later frames from removing a second item.
                if (cardHeight >= 0.9 && !shouldMoveInOut) {
                    if (outer.cardList != null) {
                        CardAdapter cardAdapter = outer.adapter;
                        if (cardAdapter != null) {
                            List<CardItem> outside = cardAdapter.getCards();
                            int guide = position;
                            // The range is checked again because the card list may have shrunk
                            // during the delay.
                            if (guide >= 0 && guide < outside.size()) {
                                outer.cardList.removeViewInLayout(childView);
                                // The item is removed from the adapter's list by index, and the
                                // removed element is then passed to adapter.remove.
                                outer.adapter.remove(outside.remove(position));
                                shouldMoveInOut = true;
                            }
                        }
                    }
                }
            }
        });
        animator.setStartDelay(DURATION_MEDIUM_MS);
        animator.start();
    }

    /**
     * 释放View的资源
     */
    public void releaseResources() {
        if (adapter != null) {
            // The guide is hidden only when an adapter exists.
            hideGuide();
            adapter.release();
        }
        if (headerView != null) {
            headerView.release();
            // Clearing the header makes resumeAfterScroll and recycleHeader skip their work from
            // then on.
            headerView = null;
        }
    }

    public void resumeCards() {
        if (adapter == null) {
            return;
        }

        // Cards are resumed only while this layout is visible.
        if (getVisibility() == View.VISIBLE) {
            adapter.resume();
        }
    }

    /**
     * 设置列表数据
     *
     * @param cards      列表数据
     * @param slotType   广告位
     */
    public void setCards(Activity activity, List<CardItem> cards, SlotType slotType) {
        // Each call replaces the adapter and the scroll listener. It must come after
        // onFinishInflate has set cardList.
        adapter = new CardAdapter(activity, cards, slotType, this);
        cardList.setAdapter(adapter);
        adapter.attachListView(cardList);
        cardList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 列表滚动时取消引导动画
                hideGuide();
                adapter.setScrolling(scrollState != SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ListScrollHelper.onListScroll();
            }
        });
    }

    /**
     * 卡片事件回调，当前不做处理
     *
     * @param type 事件类型
     * @param from 事件来源
     */
    public void onCardEvent(int type, String from) {
    }

    /**
     * 将卡片折叠
     *
     * @param v       需要折叠的View
     * @param closeWidth View本身的宽度
     * @param openHeight View本身的高度
     * @param percent   折叠比例（1表示完全折叠，0表示完全展开）
     */
    private void applyCollapseFrame(View v, int closeWidth, int openHeight, float percent) {
        if (cardList == null || v == null || v.getLayoutParams() == null) {
            return;
        }
        /**
         * 改变子View高度
         */
        final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // For example, at percent 0.5 with a 300 px row, the height is 150, alpha is 0.5 and the
        // row shifts left by half its width.
        layoutParams.height = (int) ((1 - percent) * openHeight);
        v.setLayoutParams(layoutParams);
        /**
         * 改变其本身的透明度
         */
        v.setAlpha(1.0f - percent);

        /**
         * 改变其本身的位移量（负数，向左移动）
         */
        v.setTranslationX(-closeWidth * percent);

    }

    /**
     * Recycles the header and auto-scrolls the list. When scrolling finishes, it records the time
     * unless the guide is playing and shows the scrollbar.
     */
    private void resumeAfterScroll() {
        if (headerView == null) {
            return;
        }

        recycleHeader();

        ListScrollHelper.autoScroll(cardList, new ListScrollHelper.ScrollCallback() {
            @Override
            public void onScrollFinished() {
                if (!guideRunning) {
                    lastAutoScrollTime = SystemClock.elapsedRealtime();
                }
                cardList.setVerticalScrollBarEnabled(true);
            }
        });
    }

    /**
     * 回收顶部View
     */
    private void recycleHeader() {
        if (headerView != null) {
            headerView.recycle();
        }
    }

    /**
     * 播放一轮引导动画，满3轮后隐藏引导
     */
    private void playGuideSequence() {
        // The count rises at the start of each round, so footBegin's end hides the guide after the
        // third round and restarts the sequence otherwise.
        guideShownCount++;
        // These dp offsets are keyframes. userBegin steps guideLayout up to -20 dp and back to 0,
        // and glassBegin moves the glass up to -9 dp and back.
        final int padding = DisplayUtils.dpToPx(BoostApplication.getInstance(), 20);
        final int downDaLi = DisplayUtils.dpToPx(BoostApplication.getInstance(), 17);
        final int downXiaoLi = DisplayUtils.dpToPx(BoostApplication.getInstance(), 13);
        final int upDaLi = DisplayUtils.dpToPx(BoostApplication.getInstance(), 11);
        final int upXiaoLi = DisplayUtils.dpToPx(BoostApplication.getInstance(), 4);
        final int dongPNGLi = DisplayUtils.dpToPx(BoostApplication.getInstance(), 9);

        final ValueAnimator userBegin = ObjectAnimator.ofObject(guideLayout, StringDecoder.decode(""), new IntEvaluator(),
                0, -upXiaoLi, -upDaLi, -downXiaoLi, -downDaLi, -padding, -downDaLi, -downXiaoLi, -upDaLi, -upXiaoLi, 0);
        userBegin.setDuration(900);
        userBegin.setInterpolator(new AccelerateInterpolator());

        final  ObjectAnimator glassBegin = ObjectAnimator.ofObject(guideGlass, StringDecoder.decode(""), new IntEvaluator(),
                0, -upXiaoLi, -dongPNGLi, -upXiaoLi, 0);
        glassBegin.setDuration(1000);
        glassBegin.setInterpolator(new AccelerateInterpolator());

        ValueAnimator footBegin = ObjectAnimator.ofObject(guideLayout, StringDecoder.decode(""), new IntEvaluator(), 0, downXiaoLi, 0, dongPNGLi, 0);
        footBegin.setInterpolator(new DecelerateInterpolator());
        footBegin.setDuration(2000);
        footBegin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (guideShownCount >= MAX_GUIDE_REPEATS) {
                    hideGuide();
                } else {
                    playGuideSequence();
                }
            }
        });
        // 在glassBegin动画结束后，执行footBegin动画
        glassBegin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                footBegin.start();
            }
        });

        // userBegin and glassBegin start together. footBegin follows when glassBegin ends, so one
        // round lasts about 1000 + 2000 ms.
        userBegin.start();
        glassBegin.start();
    }

    private void playFootFireAnimation() {
        // 记录引导显示次数
        final int displayCount = AppPrefs.getShowCount();
        // This persistent counter in AppPrefs increases each time the fire phase begins.
        AppPrefs.setShowCount(displayCount + 1);

        leftFootFire.setBackgroundResource(R.drawable.result_page_guide_foot);
        // The cast requires result_page_guide_foot to resolve to an AnimationDrawable. hideGuide
        // later stops it through this background.
        AnimationDrawable footAnim = (AnimationDrawable) leftFootFire.getBackground();
        footAnim.start();
        rightFootFire.setBackgroundResource(R.drawable.result_page_guide_foot);
        footAnim = (AnimationDrawable) rightFootFire.getBackground();
        footAnim.start();

        final ValueAnimator contentAnimation = ValueAnimator.ofFloat(0.2f, 1);
        // The label widens from 20% to 100% of guideContentWidth in 250 ms (DURATION_SHORT_MS /
        // 2).
        contentAnimation.setDuration(DURATION_SHORT_MS/2);
        contentAnimation.setInterpolator(new LinearInterpolator());
        contentAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (Float) animation.getAnimatedValue();
                final ViewGroup.LayoutParams layoutParams = guideContent.getLayoutParams();
                layoutParams.width = (int) (guideContentWidth * percent);
                guideContent.setLayoutParams(layoutParams);
                // The linear animator's last frame reports 1, so the text is set only once the
                // label is at full width.
                if (percent >= 1 ) {
                    guideContent.setText(R.string.guide_more_phone_details);
                }
            }
        });

        contentAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 手势动画无限循环，直到引导停止
                final ValueAnimator handAnim = ObjectAnimator.ofFloat(guideRightHand, StringDecoder.decode(""), 0f, -5f, 5f);
                handAnim.setDuration(500);
                // A repeat count of -1 loops the animation forever. The update listener below
                // cancels it on the first frame after guideRunning turns false.
                handAnim.setRepeatCount(-1);

                handAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (!guideRunning) {
                            handAnim.cancel();
                        }
                    }
                });

                handAnim.start();

                animateHighlight(topStartImage, true);
                // The bottom highlight starts 300 ms after the top one, so the two pulses stay out
                // of step.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateHighlight(bottomStartImage, true);
                    }
                }, 300);
                // The bounce rounds start together with the hand and highlight loops once the
                // label is full width.
                playGuideSequence();
            }
        });
        contentAnimation.start();
    }

    /**
     * 封装闪烁动态框的动态
     */
    private void animateHighlight(final View view, final  boolean forward) {
        float from, to;
        // Going forward, the top image scales from 0.6 to 1 and the bottom from 0.3 to 0.8. Each
        // 1000 ms run ends by starting the reverse run while guideRunning holds.
        if (forward) {
            from = view == topStartImage ? .6f : .3f;
            to = view == topStartImage ? 1f : .8f;
        } else {
            from = view == topStartImage ? 1f : .8f;
            to = view == topStartImage ? .6f : .3f;
        }

        final ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float percent = (Float) animation.getAnimatedValue();
                view.setScaleX(percent);
                view.setScaleY(percent);
                view.setAlpha(percent);
                if (!guideRunning) {
                    animator.cancel();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (guideRunning) {
                    animateHighlight(view, !forward);
                }
            }
        });
        animator.start();
    }

    /**
     *  显示卡片列表
     */
    public void showCardList() {
        // Posting runs this after the list's pending layout. It then reveals the list, enables
        // touches and starts the header recycle and auto-scroll.
        cardList.post(new Runnable() {
            @Override
            public void run() {
                cardList.setAlpha(1);
                cardList.setEnabled(true);
                resumeAfterScroll();
            }
        });
    }
}
