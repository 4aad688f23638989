package gpuimage.circlefocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.CircleParams;
import unnamed.FocusFilter;
import unnamed.ImageProcessor;
import unnamed.LinearParams;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProcessingViewTest {
    private Bitmap captured;

    private Bitmap capture(FocusFilter filter) {
        ImageProcessingView view = new ImageProcessingView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Bitmap blurred = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        blurred.eraseColor(Color.BLUE);
        filter.setBitmap(blurred);
        filter.setFeather(10);
        view.setImage(source);
        view.setFilter(filter);
        view.captureImage(new ImageProcessor.OnImageProcessedListener() {
            @Override
            public void processedImage(Bitmap bitmap) {
                captured = bitmap;
            }
        });
        return captured;
    }

    @Test
    public void insideTheFocusKeepsTheSourceOutsideTakesTheBlur() {
        CircleParams circle = new CircleParams();
        circle.setPoints(new float[]{30, 70}); // y up from the bottom: 30 from the top
        circle.setRadius(15);
        Bitmap out = capture(circle);
        assertEquals(Color.RED, out.getPixel(30, 30));
        assertEquals(Color.BLUE, out.getPixel(80, 80));
        int feathered = out.getPixel(49, 30); // within the feather: a mix of the two
        assertTrue(Color.red(feathered) > 100 && Color.blue(feathered) > 100);

        LinearParams band = new LinearParams();
        band.setPoints(new float[]{50, 20, 0}); // horizontal band 20 px from the top
        band.setRadius(10);
        out = capture(band);
        assertEquals(Color.RED, out.getPixel(90, 25));
        assertEquals(Color.BLUE, out.getPixel(10, 60));
    }
}
