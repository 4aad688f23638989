/*
 * Gives any Activity typed properties for the views of the main editing layout, and each read runs
 * a fresh findViewById with nothing cached. A property works only once that layout is the
 * activity's content; on another screen, or before setContentView, the lookup finds no view, and
 * because every declared type is non-null the access fails instead of yielding null. The declared
 * type acts as a cast, so a view that has the id but is of a different class throws
 * ClassCastException.
 */
package kotlinx.android.synthetic.main.activity_mainhandle

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnoren.vintagefilter.R
import com.belnoren.vintagefilter.view.BlendFilterExtraFunctionView
import com.belnoren.vintagefilter.view.BottomFuncScrollView
import com.belnoren.vintagefilter.view.watermark.WaterMarkDateContainerView
import com.camera.com.adslib.purchase.AppPurchaseView
import com.camera.com.commonlib.TwoLineSeekBar
import org.wysaid.view.ImageGLSurfaceView

// The views of layout activity_mainhandle, found by id on the activity that shows it.

val Activity.filterlistviewcontainer: ViewGroup get() = findViewById(R.id.filterlistviewcontainer)
/**
 * Each read repeats the search of the view tree, so code that uses one of these views many times
 * in a row can keep it in a local variable.
 */
val Activity.funcScrollView: BottomFuncScrollView get() = findViewById(R.id.funcScrollView)
val Activity.blendextraview: BlendFilterExtraFunctionView get() = findViewById(R.id.blendextraview)
val Activity.filterglview: ImageGLSurfaceView get() = findViewById(R.id.filterglview)
val Activity.watermarkcontainerview: WaterMarkDateContainerView get() = findViewById(R.id.watermarkcontainerview)
val Activity.lookupListView: RecyclerView get() = findViewById(R.id.lookupListView)
val Activity.dustListView: RecyclerView get() = findViewById(R.id.dustListView)
val Activity.threedListView: RecyclerView get() = findViewById(R.id.threedListView)
val Activity.adjustListView: RecyclerView get() = findViewById(R.id.adjustListView)
val Activity.lightleakListViewContainer: RecyclerView get() = findViewById(R.id.lightleakListViewContainer)
val Activity.gradientListViewContainer: RecyclerView get() = findViewById(R.id.gradientListViewContainer)
val Activity.filterSeekBar: TwoLineSeekBar get() = findViewById(R.id.filterSeekBar)
val Activity.showProgressTextView: TextView get() = findViewById(R.id.showProgressTextView)
val Activity.imagecontainer: FrameLayout get() = findViewById(R.id.imagecontainer)
val Activity.originImageView: ImageView get() = findViewById(R.id.originImageView)
val Activity.shareButton: View get() = findViewById(R.id.shareButton)
val Activity.cameraButton: View get() = findViewById(R.id.cameraButton)
val Activity.randomButton: View get() = findViewById(R.id.randomButton)
val Activity.apppurchaseview: AppPurchaseView get() = findViewById(R.id.apppurchaseview)
val Activity.lockview: View get() = findViewById(R.id.lockview)
