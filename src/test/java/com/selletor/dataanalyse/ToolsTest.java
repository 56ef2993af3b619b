/*
 * Robolectric tests for each tool card: they open the card through App, fill its fields, tap its
 * buttons, and compare what it shows, or what lands on the clipboard, with values worked out by
 * hand. The helpers share the activity field, which each test sets first. convert() serves the
 * cards with one input, an optional key and encrypt or decrypt buttons, and chooseCharset() opens
 * the charset dialog and picks a row by position.
 */
package com.selletor.dataanalyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selletor.dataanalyse.ui.activity.MainActivity;
import com.selletor.dataanalyse.ui.view.Slider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	/**
	 * Set by each test from App.openCard before any helper runs; every helper looks its views up
	 * here.
	 */
	private MainActivity activity;

	/**
	 * Sets text without a tap; cards that react to text changes, such as the string and radix
	 * card, update at once.
	 */
	private void type(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		App.idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Types the input (and key), taps encrypt or decrypt and reads the output of a ConvertFragment card. */
	private String convert(String input, String key, boolean encrypt) {
		type(R.id.et_input, input);
		type(R.id.et_key, key);
		// click() idles afterward, so the output read next already holds the result.
		click(encrypt ? R.id.tv_encrypt : R.id.tv_decrypt);
		return text(R.id.tv_output);
	}

	private void chooseCharset(int position) {
		click(R.id.tv_charset);
		// The charset list lives in the latest dialog's window, not among the activity's views, so
		// it is searched for there.
		ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		list.performItemClick(list.getChildAt(position), position, position);
		App.idle();
	}

	/**
	 * Depth-first search that returns the first view of the type, the view itself included, or
	 * null when none is found.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		// A view that is not a group ends the loop at once and falls through to null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private String clipboard() {
		// A copy must have happened first: with no clip, getText() is null.
		return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	@Test
	public void md5DigestsInTheChosenCharset() {
		activity = App.openCard(0, "MD5 加解密");
		// This is the MD5 of abc in hex; digest cards also hide the decrypt button.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", convert("abc", "", true));
		assertEquals(View.GONE, activity.findViewById(R.id.tv_decrypt).getVisibility());
		String utf8 = convert("中文", "", true);
		chooseCharset(2);
		assertEquals("字符编码: GBK", text(R.id.tv_charset));
		// 中文 takes two bytes per character in GBK and three in UTF-8, so the digest must change
		// once row 2, GBK, is chosen.
		assertNotEquals(utf8, convert("中文", "", true));
	}

	@Test
	public void sha1DigestsAndCopies() {
		activity = App.openCard(0, "SHA-1 加解密");
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", convert("abc", "", true));
		click(R.id.tv_copy);
		// The copy button puts exactly the shown SHA-1 text on the clipboard.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", clipboard());
	}

	@Test
	public void aesRoundTripsAndReportsKeyMistakes() {
		activity = App.openCard(0, "AES 加解密");
		assertTrue(activity.findViewById(R.id.et_key).isShown());
		// A 16-character key round-trips mixed Chinese and ASCII text.
		String cipher = convert("你好 AES", "1234567890abcdef", true);
		assertEquals("你好 AES", convert(cipher, "1234567890abcdef", false));
		// A different key of the same length gives the wrong-key message instead of garbage; an
		// empty key and a 5-character key each get their own message.
		assertEquals("密钥不正确", convert(cipher, "abcdef1234567890", false));
		assertEquals("请输入密钥", convert("text", "", true));
		assertEquals("密钥错误", convert("text", "short", true));
	}

	@Test
	public void desRoundTripsAndReportsKeyMistakes() {
		activity = App.openCard(0, "DES 加解密");
		String cipher = convert("hello DES", "12345678", true);
		assertEquals("hello DES", convert(cipher, "12345678", false));
		assertEquals("密钥不正确", convert(cipher, "87654321", false));
		// DES takes the 8-character key; a 4-character one gets a key-spec message that differs
		// from AES's short-key one, and an empty key is refused on decrypt too.
		assertEquals("密钥规范错误", convert("text", "1234", true));
		assertEquals("请输入密钥", convert(cipher, "", false));
	}

	@Test
	public void base64EncodesAndDecodes() {
		activity = App.openCard(0, "BASE64 加解密");
		assertEquals("aGVsbG8=", convert("hello", "", true));
		assertEquals("你好", convert(convert("你好", "", true), "", false));
	}

	@Test
	public void unicodeEncodesAndDecodes() {
		activity = App.openCard(1, "Unicode与中文转换");
		assertEquals("\\u4e2d\\u6587a", convert("中文a", "", true));
		assertEquals("中文a", convert("\\u4e2d\\u6587a", "", false));
		assertEquals("\\u00e9", convert("é", "", true));
		// A lone trailing backslash is left in place rather than failing the decode.
		assertEquals("a\\", convert("a\\", "", false));
	}

	@Test
	public void urlEncodesAndDecodes() {
		activity = App.openCard(1, "字符串与URL转换");
		// A space becomes +, & becomes %26, and 中 becomes its three UTF-8 bytes in upper-case hex.
		assertEquals("a+b%26%E4%B8%AD", convert("a b&中", "", true));
		assertEquals("a b&中", convert("a+b%26%E4%B8%AD", "", false));
	}

	@Test
	public void charsetConvertsBothWays() {
		activity = App.openCard(1, "字符编码转换");
		chooseCharset(0);
		// The expected text is 中's UTF-8 bytes E4 B8 AD, each read as one ISO-8859-1 character
		// (the last is U+00AD), and decrypt reverses it.
		assertEquals("ä¸\u00ad", convert("中", "", true));
		assertEquals("中", convert("ä¸\u00ad", "", false));
	}

	@Test
	public void encodingAnalysisShowsEveryCharset() {
		activity = App.openCard(2, "编码分析");
		String out = convert("中", "", true);
		assertTrue(out.contains("UTF-8: 中\n"));
		assertTrue(out.contains("ISO-8859-1: ä¸\u00ad\n"));
		// There is one line per charset, eight in all; split drops trailing empty strings, so a
		// final newline would not change the count.
		assertEquals(8, out.split("\n").length);
	}

	@Test
	public void radixAnalysisShowsFourRadixesOrTheError() {
		activity = App.openCard(2, "进制分析");
		// 255 is shown in bases 2, 8, 10 and 16, one per line with no trailing newline; input that
		// is not decimal, like 12a, gives only the error text.
		assertEquals("二进制: 11111111\n八进制: 377\n十进制: 255\n十六进制: ff", convert("255", "", true));
		assertEquals("进制转换类型错误", convert("12a", "", true));
	}

	@Test
	public void decryptionAnalysisTriesEachDecoder() {
		activity = App.openCard(2, "解密分析");
		// Every decoder's line is listed even when it changes nothing: URL and Unicode decoding
		// leave aGk= as it is.
		assertEquals("BASE64: hi\nURL: aGk=\nUnicode: aGk=", convert("aGk=", "", true));
		// %E4%B8%AD is 中 in UTF-8, so only the URL line shows it decoded.
		assertTrue(convert("%E4%B8%AD", "", true).endsWith("\nURL: 中\nUnicode: %E4%B8%AD"));
	}

	@Test
	public void radixConverterTakesDigitButtonsAndSliders() {
		activity = App.openCard(1, "多进制转换");
		click(R.id.bt_1);
		click(R.id.bt_0);
		// Digit buttons append to the input, and 10 read as decimal ten comes out as 1010 in
		// binary.
		assertEquals("1010", text(R.id.tv_out_show));
		((Slider) activity.findViewById(R.id.sliderNumber_out)).setValue(16);
		assertEquals("转换后:16进制", text(R.id.tv_sliderNumber_out));
		// Output radix 16 turns ten into a.
		assertEquals("a", text(R.id.tv_out_show));
		click(R.id.bt_f);
		// f is not a decimal digit, so 10f gives the error text; delete then drops the f, and the
		// copied output is a again.
		assertEquals("进制转换类型错误", text(R.id.tv_out_show));
		click(R.id.bt_delete);
		click(R.id.bt_copy);
		assertEquals("a", clipboard());
		((Slider) activity.findViewById(R.id.sliderNumber)).setValue(2);
		// With input radix 2, the same 10 is two, shown in hex as 2.
		assertEquals("2", text(R.id.tv_out_show));
		click(R.id.bt_clear);
		// Clear empties both the input and the output.
		assertEquals("", text(R.id.et_show) + text(R.id.tv_out_show));
	}

	@Test
	public void stringAndRadixEncodesDecodesAndFollowsTheCharset() {
		activity = App.openCard(1, "字符串与进制转换");
		type(R.id.et_show, "A");
		// A is 65, which is 1000001 in the default binary output and 41 in hex.
		assertEquals("1000001", text(R.id.tv_out_show));
		((Slider) activity.findViewById(R.id.sliderNumber_out)).setValue(16);
		assertEquals("41", text(R.id.tv_out_show));
		click(R.id.cb_decrypt);
		type(R.id.et_show, "41");
		assertEquals("A", text(R.id.tv_out_show));
		type(R.id.et_show, "c3a9");
		// In decrypt mode the hex is read as bytes of the chosen charset: 41 is A, c3a9 is é in
		// UTF-8, and non-hex text gives the error.
		assertEquals("é", text(R.id.tv_out_show));
		type(R.id.et_show, "xyz");
		assertEquals("进制转换类型错误", text(R.id.tv_out_show));
		click(R.id.cb_encrypt);
		type(R.id.et_show, "A");
		chooseCharset(4);
		// Row 4 gives feff0041, which is what Java's UTF-16 encoder writes for A: the byte-order
		// mark FE FF, then 00 41.
		assertEquals("feff0041", text(R.id.tv_out_show));
		chooseCharset(5);
		// Row 5 encodes A as the single byte 41, and decrypting 41 under it gives A back.
		assertEquals("41", text(R.id.tv_out_show));
		click(R.id.cb_decrypt);
		type(R.id.et_show, "41");
		assertEquals("A", text(R.id.tv_out_show));
	}

	@Test
	public void downloadLinkConverterGivesAllFourFormsWhole() {
		activity = App.openCard(1, "下载地址转换");
		click(R.id.tv_encrypt);
		// With empty input, a snackbar asks for a link, found by type in the window, and the
		// output rows stay hidden.
		assertEquals("请输入要转换的网址链接", find(activity.getWindow().getDecorView(), android.support.design.widget.SnackbarContentLayout.class).getMessageView().getText().toString());
		assertFalse(activity.findViewById(R.id.tv_output_http).isShown());

		type(R.id.et_input, "http://a.com/x");
		click(R.id.tv_encrypt);
		// Each of the four forms lands in its own field, and the http field echoes the input.
		assertEquals("qqdl://aHR0cDovL2EuY29tL3g=", text(R.id.tv_output_qqdl));
		assertEquals("Flashget://W0ZMQVNIR0VUXWh0dHA6Ly9hLmNvbS94W0ZMQVNIR0VUXQ==&something", text(R.id.tv_output_flashget));
		assertEquals("Thunder://QUFodHRwOi8vYS5jb20veFpa", text(R.id.tv_output_thunder));
		assertEquals("http://a.com/x", text(R.id.tv_output_http));
		click(R.id.tv_copy_thunder);
		assertEquals("Thunder://QUFodHRwOi8vYS5jb20veFpa", clipboard());

		String link = "http://downloads.example.com/files/archive/2026/december/setup-full.exe";
		type(R.id.et_input, link);
		click(R.id.tv_encrypt);
		// This link is long enough that its Thunder form's Base64 runs past 76 characters, where a
		// line-wrapping encoder would break it; the output must stay on one line.
		assertFalse(text(R.id.tv_output_thunder).contains("\n"));
		type(R.id.et_input, text(R.id.tv_output_flashget));
		click(R.id.tv_encrypt);
		// Feeding the Flashget form back in must give the original link in the http field, so the
		// converter also decodes its own forms.
		assertEquals(link, text(R.id.tv_output_http));
		chooseCharset(4);
		click(R.id.tv_encrypt);
		// Under charset row 4, the decoded bytes are read differently, so the http form no longer
		// matches the link.
		assertNotEquals(link, text(R.id.tv_output_http));
	}
}
