/*
 * Checks the Glide SVG pipeline. SvgDecoder parses a stream into an SVG resource, and
 * SvgToPictureTranscoder turns that into a PictureDrawable whose picture keeps the document's own
 * width and height. A stream that is not SVG must fail as an IOException with a fixed message.
 */
package app.widget.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.caverock.androidsvg.SVG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SvgDecoderTest {
  private static ByteArrayInputStream stream(String text) {
    return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void svgStreamBecomesPictureOfItsSize() throws IOException {
    // The requested size is 0 by 0, yet the picture comes out 40 by 24. Those are the width and
    // height attributes on the svg element, not the requested size.
    Resource<SVG> svg = new SvgDecoder().decode(stream(
        "<svg xmlns='http://www.w3.org/2000/svg' width='40' height='24'>"
            + "<rect width='40' height='24' fill='#f00'/></svg>"), 0, 0, new Options());
    PictureDrawable drawable = new SvgToPictureTranscoder().transcode(svg, new Options()).get();

    assertEquals(40, drawable.getPicture().getWidth());
    assertEquals(24, drawable.getPicture().getHeight());
  }

  @Test
  public void streamThatIsNoSvgFailsAsIoError() {
    IOException error = assertThrows(IOException.class,
        () -> new SvgDecoder().decode(stream("not an image"), 0, 0, new Options()));
    assertEquals("Cannot load SVG from stream", error.getMessage());
  }
}
