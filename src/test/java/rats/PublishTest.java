/*
 * Checks the publishing menu, reached with the left soft key from the records screen, by reading
 * the SMS lines the emulator prints. The setup gives heroes 0 and 1 equal records of 300, so the
 * choice between them is tested.
 */
package rats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rats.Host.*;

import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

public class PublishTest {
    @Before
    public void publishMenu() throws Exception {
        toMenu();
        int[] scores = (int[]) get(game(), "scores");
        scores[0] = 300;
        scores[1] = 300;
        scores[2] = 7;
        pick(4);
        waitFor(() -> name().equals("TextScreen"));
        key(LEFT_SOFT);
        waitFor(() -> name().equals("MenuCanvas3"));
    }

    /**
     * Gives the send 500 ms, then returns the first SMS line printed after the given output
     * length, or null if there is none.
     */
    private String sent(int before) throws Exception {
        Thread.sleep(500);
        String text = printed().substring(before);
        int at = text.indexOf("SMS SENT to ");
        return at < 0 ? null : text.substring(at, text.indexOf('\n', at)).trim();
    }

    @Test
    public void theBestRecordIsSentOnceWithANameAndAnEmptyNameSendsNothing() throws Exception {
        key('1');
        waitFor(() -> name().equals("ResultForm"));
        Object form = current();
        assertEquals("a tie between heroes 0 and 1 picks hero 1", 1, integer(form, "heroType"));
        assertEquals(300, integer(form, "result"));

        int before = printed().length();
        command("sendCommand");
        // The default name is kept, nothing is sent and the form stays open.
        assertEquals("noname", ((TextField) get(form, "nameField")).getString());
        assertEquals(null, sent(before));
        assertEquals("ResultForm", name());

        ((TextField) get(form, "nameField")).setString("Rat");
        command("sendCommand");
        String sms = sent(before);
        waitFor(() -> name().equals("MenuCanvas3"));
        assertTrue(sms, sms.startsWith("SMS SENT to sms://5115: RATS"));
        // Splitting on the marker gives one more piece than its count, so this checks that exactly
        // one message went out.
        assertEquals(1, printed().substring(before).split("SMS SENT").length - 1);

        // Unmask the eight header bytes: checksum, zero, the result big-endian, the hero type.
        String hex = sms.substring(sms.indexOf("RATS") + 4);
        assertTrue(hex, hex.endsWith("Rat"));
        byte[] packet = new byte[8];
        for (int i = 0; i < 8; i++) packet[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        for (int i = 0; i < 8; i++) packet[i] ^= GameConstants.XOR_KEY[i % GameConstants.XOR_KEY.length];
        assertEquals(0, packet[2]);
        // The result is big-endian in bytes 3 to 6: 300 arrives as 0, 0, 1, 44.
        assertEquals(300, (packet[3] & 0xff) << 24 | (packet[4] & 0xff) << 16 | (packet[5] & 0xff) << 8 | (packet[6] & 0xff));
        assertEquals(1, packet[7]);
        int sum = 0;
        // The checksum adds bytes 2 to 7 as signed bytes; for this packet 0 + 0 + 0 + 1 + 44 + 1 =
        // 46, stored high byte first.
        for (int i = 2; i < 8; i++) sum += packet[i];
        assertEquals(sum, (packet[0] & 0xff) << 8 | (packet[1] & 0xff));
    }

    @Test
    public void thePlaceRequestSendsItsNumberAndBackReturns() throws Exception {
        key('2');
        waitFor(() -> name().equals("ResultForm"));
        Object form = current();
        int before = printed().length();
        command("sendCommand");
        // The place field starts at "1", and sending it unchanged sends nothing.
        assertEquals("1", ((TextField) get(form, "nameField")).getString());
        assertEquals(null, sent(before));
        ((TextField) get(form, "nameField")).setString("17");
        command("sendCommand");
        assertEquals("SMS SENT to sms://5115: RATSt17", sent(before));

        // Back returns to the publishing menu, whose right soft key leads back to the records.
        key('2');
        waitFor(() -> name().equals("ResultForm"));
        command("backCommand");
        waitFor(() -> name().equals("MenuCanvas3"));
        key(RIGHT_SOFT);
        waitFor(() -> name().equals("TextScreen"));
    }
}
