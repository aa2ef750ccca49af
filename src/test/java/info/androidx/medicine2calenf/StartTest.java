package info.androidx.medicine2calenf;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void starts() {
        assertNotNull(Robolectric.buildActivity(MemoEditActivity.class).setup().get());
    }
}
