/*
 * Drives Good7Handler's putTail with query, move and plain requests on a real JFrame and checks
 * the answers, the frame's position and what reaches standard output.
 */
package ixbevik.klondikesolitairehd;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;

import org.junit.Test;

public class Good7HandlerTest {

	@Test
	public void answersQueriesMovesTheWindowAndWritesOtherRequestsOut() {
		Good7Handler h = new Good7Handler();
		h.frame = new JFrame();
		h.frame.setBounds(100, 50, 300, 200);
		h.putTail("windowX");
		assertEquals(100, h.getAnswer());
		// Each answer is read once: a second getAnswer with no new query gives -1.
		assertEquals(-1, h.getAnswer());
		h.putTail("windowY");
		assertEquals(250, h.getAnswer());
		h.putTail("getAndroidID");
		assertEquals(954, h.getAnswer());
		h.putTail("checkInternet");
		assertEquals(1, h.getAnswer());
		// The frame's y comes out as the given y less 200 in both cases: 500 gives 300 and 600
		// gives 400.
		h.putTail("move|200|500");
		assertEquals(200, h.frame.getX());
		assertEquals(300, h.frame.getY());
		h.putTail("move|200|600");
		assertEquals(400, h.frame.getY());
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			h.putTail("adstobottom");
			h.putTail("move|1");
			h.putTail("No more moves.");
		} finally {
			System.setOut(old);
			h.frame.dispose();
		}
		// Of the three requests, only the last one reaches System.out, with a prefix before it.
		assertEquals("t: %|sol|No more moves.\n", out.toString());
	}
}
