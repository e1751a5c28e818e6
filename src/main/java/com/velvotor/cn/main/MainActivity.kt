/*
 * Hosts the app's five main pages in a pager under a bottom TabLayout, and restyles the bar and
 * the system bars for whichever page is selected. onCreate inflates the layout, starts the DouYin
 * SDK and builds the tabs. After that, a tab tap moves the pager, and the selection listener swaps
 * icons and colours. Another screen can pick the page by sending an Intent with a "position"
 * extra, which onNewIntent stores and onResume applies once. Activity results are passed on to
 * Fm_Page_Setting2, and back moves the task to the background.
 */
package com.velvotor.cn.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.android.dy.sdk.DouYinSDK
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.velvotor.cn.R
import com.velvotor.cn.csj_dj.main.MyChannelTypeFragment
import com.velvotor.cn.csj_dj.main.MyDramaCorrelation
import com.velvotor.cn.csj_dj.main.MyDramaDrawFragment
import com.velvotor.cn.csj_dj.views.NoScrollViewPager
import com.velvotor.cn.main.fragment.Fm_Page_Setting2
import com.velvotor.cn.main.fragment.FragmentWelfare
import com.velvotor.cn.utils.LogK

class MainActivity : AppCompatActivity() {
    /**
     * Views are looked up lazily on first use, so none of these may be touched before
     * setContentView in onCreate. Before that, the lookup yields null, and the non-null types make
     * it throw.
     */
    private val pager by lazy { findViewById<NoScrollViewPager>(R.id.vp_pager) }
    private val tabLayout by lazy { findViewById<TabLayout>(R.id.tl_tabs) }

    private val ll_01: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_01) }
    private val ll_02: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_02) }
    private val ll_03: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_03) }
    private val ll_04: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_04) }
    private val ll_05: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_05) }
    private val ll_06: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_06) }

    private val iv_01: ImageView by lazy { findViewById<ImageView>(R.id.iv_01) }
    private val iv_02: ImageView by lazy { findViewById<ImageView>(R.id.iv_02) }
    private val iv_03: ImageView by lazy { findViewById<ImageView>(R.id.iv_03) }
    private val iv_04: ImageView by lazy { findViewById<ImageView>(R.id.iv_04) }
    private val iv_05: ImageView by lazy { findViewById<ImageView>(R.id.iv_05) }
    private val iv_06: ImageView by lazy { findViewById<ImageView>(R.id.iv_06) }

    private val viewPager by lazy { findViewById<ViewPager2>(R.id.viewPager) }

    /**
     * initTabs fills mTitles and mRes in the same order as the fragments. Each pair in mRes is the
     * selected icon, then the unselected icon. The tab listener reads mRes by tab position, so the
     * fragment, title and icon lists must stay aligned.
     */
    private val mTitles = mutableListOf<String>()
    private val mRes = mutableListOf<Pair<Int, Int>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The SDK is started before initTabs creates the pages that the pager hosts.
        DouYinSDK.getInstance().start()
        initTabs()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets onResume, which runs after this, read the position
        // extra of the newest launch rather than the first one.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // -1 means no page was requested. The extra is removed once used, so a later resume keeps
        // the page the user chose.
        val position = intent.getIntExtra("position",-1)
        LogK.e("position=$position")
        if (position != -1) {
            intent.removeExtra("position")
            changeViewPager(position)
        }
    }

    private fun initTabs() {
        val mFragments = mutableListOf<Fragment>()
        mFragments.add(MyDramaDrawFragment())
        mTitles.add("短剧")
        mRes.add(R.mipmap.image_iv_11 to R.mipmap.image_iv_10)
        mFragments.add(MyChannelTypeFragment())
        mTitles.add("剧场")
        mRes.add(R.mipmap.image_iv_21 to R.mipmap.image_iv_20)
        mFragments.add(MyDramaCorrelation())
        mTitles.add("片单")
        mRes.add(R.mipmap.image_iv_41 to R.mipmap.image_iv_40)
        mFragments.add(FragmentWelfare())
        mTitles.add("福利")
        mRes.add(R.mipmap.image_iv_51 to R.mipmap.image_iv_50)
        mFragments.add(Fm_Page_Setting2())
        mTitles.add("我的")
        mRes.add(R.mipmap.image_iv_61 to R.mipmap.image_iv_60)

        pager.adapter = HomePagerAdapter(mFragments, supportFragmentManager)
        // A limit equal to the page count, five, keeps every page alive while the user switches,
        // so pages are not rebuilt.
        pager.offscreenPageLimit = mFragments.size

        // The listener is added before the tabs are created, so it also sees the selection made
        // when the first tab is added.
        tabLayout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) {
                // Reselecting puts the selected icon back in case it was changed.
                tab.setIcon(mRes[tab.position].first)
                LogK.e("onTabReselected position=${tab.position}")
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.setIcon(mRes[tab.position].second)
                LogK.e("onTabUnselected position=${tab.position}")
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.setIcon(mRes[tab.position].first)
                LogK.e("onTabSelected position=${tab.position}")
                if (tab.position == 0) {
                    tabLayout.getChildAt(1)
                } else if (tab.position == 1 || tab.position == 2 || tab.position == 3 || tab.position == 4) {
                }
                // Page 0 gets a black bar with light status bar text and grey labels. Pages 1 to 4
                // get a white bar with dark grey labels. Each ImmersionBar init call applies that
                // page's status and navigation bar settings again.
                if (tab.position == 0) {
                    tabLayout.background = resources.getDrawable(R.color.black)
                    tabLayout.setSelectedTabIndicatorColor(R.color.black)
                    tabLayout.setTabRippleColorResource(R.color.black)
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this@MainActivity, R.color.black))
                    ImmersionBar.with(this@MainActivity).statusBarDarkFont(false).navigationBarColor(R.color.black).init()
                    tabLayout.setTabTextColors(Color.parseColor("#969696"), Color.parseColor("#969696"))
                }else if (tab.position == 1) {
                    tabLayout.background = resources.getDrawable(R.color.white)
                    tabLayout.setSelectedTabIndicatorColor(R.color.white)
                    tabLayout. setTabRippleColorResource(R.color.white)
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this@MainActivity, R.color.white))
                    ImmersionBar.with(this@MainActivity).statusBarDarkFont(true).navigationBarColor(R.color.white).init()
                    tabLayout.setTabTextColors(Color.parseColor("#292929"), Color.parseColor("#292929"))
                } else if (tab.position == 2) {
                    tabLayout.background = resources.getDrawable(R.color.white)
                    tabLayout.setSelectedTabIndicatorColor(R.color.white)
                    tabLayout.setTabRippleColorResource(R.color.white)
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this@MainActivity, R.color.white))
                    ImmersionBar.with(this@MainActivity).statusBarDarkFont(false).navigationBarColor(R.color.white).init()
                    tabLayout.setTabTextColors(Color.parseColor("#292929"), Color.parseColor("#292929"))
                }else if (tab.position == 3) {
                    tabLayout.background = resources.getDrawable(R.color.white)
                    tabLayout.setSelectedTabIndicatorColor(R.color.white)
                    tabLayout. setTabRippleColorResource(R.color.white)
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this@MainActivity, R.color.white))
                    ImmersionBar.with(this@MainActivity).statusBarDarkFont(true).navigationBarColor(R.color.white).init()
                    tabLayout.setTabTextColors(Color.parseColor("#292929"), Color.parseColor("#292929"))
                }else if (tab.position == 4) {
                    tabLayout.background = resources.getDrawable(R.color.white)
                    tabLayout.setSelectedTabIndicatorColor(R.color.white)
                    tabLayout.setTabRippleColorResource(R.color.white)
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this@MainActivity, R.color.white))
                    ImmersionBar.with(this@MainActivity).statusBarDarkFont(false).navigationBarColor(R.color.white).init()
                    tabLayout.setTabTextColors(Color.parseColor("#292929"), Color.parseColor("#292929"))
                }
            }

        })
        // setupWithViewPager links taps to pager moves and pager moves to tab selection, but it
        // fills the bar with plain tabs from the adapter. Those tabs are removed and rebuilt with
        // the icons and titles from mRes and mTitles.
        tabLayout.setupWithViewPager(pager)
        tabLayout.removeAllTabs()
        for (i in 0  until mTitles.size) {
            val tab = tabLayout.newTab()
            // Each tab starts with its unselected icon. addTab selects the first tab added to an
            // empty bar, so the listener then gives tab 0 its selected icon and the dark styling.
            tab.setIcon(mRes[i].second)
            tab.setText(mTitles[i])
            tabLayout.addTab(tab)
        }
    }

    /*切换tab*/
    private fun pagerChangeListener(): ViewPager2.OnPageChangeCallback {
        // The callback forwards each ViewPager2 page selection to initPosition, which redraws the
        // six image views.
        return object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                initPosition(position)
            }
        }
    }

    /**
     * Redraws the six image views in two passes. First every icon is reset to a base set: the _0
     * images when position is 0, the _2 images otherwise. Then the icon at that position gets its
     * _1 image. For position 2, all six take their _2 image and iv_03 then takes image_iv_31. A
     * position above 5 gets only the reset.
     */
    private fun initPosition(position: Int) {
        LogK.e("position=$position")
        if (position == 0) {
            iv_01.setImageDrawable(getDrawable(R.mipmap.image_iv_10))
            iv_02.setImageDrawable(getDrawable(R.mipmap.image_iv_20))
            iv_03.setImageDrawable(getDrawable(R.mipmap.image_iv_30))
            iv_04.setImageDrawable(getDrawable(R.mipmap.image_iv_40))
            iv_05.setImageDrawable(getDrawable(R.mipmap.image_iv_50))
            iv_06.setImageDrawable(getDrawable(R.mipmap.image_iv_60))
        }else{
            iv_01.setImageDrawable(getDrawable(R.mipmap.image_iv_12))
            iv_02.setImageDrawable(getDrawable(R.mipmap.image_iv_22))
            iv_03.setImageDrawable(getDrawable(R.mipmap.image_iv_32))
            iv_04.setImageDrawable(getDrawable(R.mipmap.image_iv_42))
            iv_05.setImageDrawable(getDrawable(R.mipmap.image_iv_52))
            iv_06.setImageDrawable(getDrawable(R.mipmap.image_iv_62))
        }

        when (position) {
            0 -> {
                iv_01.setImageDrawable(getDrawable(R.mipmap.image_iv_11))
            }
            1 -> {
                iv_02.setImageDrawable(getDrawable(R.mipmap.image_iv_21))
            }
            2 -> {
                iv_03.setImageDrawable(getDrawable(R.mipmap.image_iv_31))
            }
            3 -> {
                iv_04.setImageDrawable(getDrawable(R.mipmap.image_iv_41))
            }
            4 -> {
                iv_05.setImageDrawable(getDrawable(R.mipmap.image_iv_51))
            }
            5 -> {
                iv_06.setImageDrawable(getDrawable(R.mipmap.image_iv_61))
            }
        }
    }

    fun changeViewPager() {
        // Returns to the first page with a smooth scroll; the linked TabLayout follows the pager.
        pager.setCurrentItem(0, true)
    }

    fun changeViewPager(position: Int) {
        // Smooth-scrolls to the given page. onResume uses this for the position extra.
        pager.setCurrentItem(position, true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after super drops the state super saved, fragment state included. On recreation
        // savedInstanceState has nothing to restore, and initTabs builds fresh fragments.
        outState.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes are logged before the result is passed on.
        LogK.e("requestCode=$requestCode resultCode=$resultCode")
        // Results go on to the mine page that the pager holds, Fm_Page_Setting2.
        supportFragmentManager.fragments.filterIsInstance<Fm_Page_Setting2>()
            .forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onBackPressed() {
        // super is not called, so the activity is not finished and is shown as it was when the
        // task is reopened.
        moveTaskToBack(true)//将app退到后台 并不退出app
    }
}
