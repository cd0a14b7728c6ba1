/*
 * Checks the publicUtil helpers directly, without Spring: CryptUtils round trips, key sensitivity
 * and digests, the InterfaceAesUtil helpers, console output of both mains, date formatting, the
 * two-character code incrementer, Base64 and file-suffix checks, UTF-8 property reading, tree-node
 * equality and file upload.
 */
package cn.welravia.system.publicUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.springframework.mock.web.MockMultipartFile;

public class PublicUtilTest {

	@Test
	public void cryptUtilsRoundTripsAndDigests() throws Exception {
		String cipher = CryptUtils.encryptor("SampleKey", "Hello World !");
		assertNotEquals("Hello World !", cipher);
		assertEquals("Hello World !", CryptUtils.decryptor("SampleKey", cipher));
		// Decrypting with a different key must not give back the plain text.
		assertNotEquals("Hello World !", CryptUtils.decryptor("OtherKey", cipher));
		CryptUtils des = new CryptUtils();
		des.initialize();
		// Text that is not cipher text comes back unchanged instead of raising.
		assertEquals("not a cipher text", des.decryptor("not a cipher text"));
		// The standard MD5 and SHA-1 digests of abc.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", des.md5("abc"));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", des.sha1("abc"));
	}

	@Test
	public void interfaceAesRoundTripsThirtyTwoCharacters() throws Exception {
		// Padding with addzero before encrypting and removezero after decrypting restores the
		// text; the cipher is 64 characters.
		String cipher = InterfaceAesUtil.encrypt(InterfaceAesUtil.addzero("secret"));
		assertEquals(64, cipher.length());
		assertEquals("secret", InterfaceAesUtil.removezero(InterfaceAesUtil.decrypt(cipher)));
		// Text without the padding gives the empty string.
		assertEquals("", InterfaceAesUtil.removezero("secret"));
		// MD5 of the empty string.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", new MD5().getMD5ofStr(""));
	}

	@Test
	public void mainsPrintTheirRoundTrips() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// System.out is restored in finally, so a failing main cannot leave output captured.
		try {
			CryptUtils.main(new String[0]);
			InterfaceAesUtil.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		String printed = out.toString("UTF-8");
		assertTrue(printed, printed.contains(",v2: Hello World !") && printed.contains("解密后:123"));
		assertTrue(printed, printed.contains("\n11111111111\n11\n"));
	}

	@Test
	public void datesFormatAndParse() {
		Date date = DateFormatUtils.formatStrToDate("2026-12-12 10:30:00", DateFormatUtils.PATTERN_24TIME);
		assertEquals("2026-12-12 10:30:00", DateFormatUtils.formatTimeStr(date, DateFormatUtils.PATTERN_24TIME));
		assertEquals("2026-12-12", DateFormatUtils.formatTimeStr(date, DateFormatUtils.PATTERN_DATE));
		// Blank text, a null date and an empty pattern all give null rather than throwing.
		assertNull(DateFormatUtils.formatStrToDate(" ", DateFormatUtils.PATTERN_DATE));
		assertNull(DateFormatUtils.formatTimeStr(null, DateFormatUtils.PATTERN_DATE));
		assertNull(DateFormatUtils.formatTimeStr(date, ""));
	}

	@Test
	public void covertAscIIIncrementsTwoCharacters() {
		// The input is two two-digit ASCII codes and the result is the next value in a 0-9 then
		// A-Z sequence with carry, e.g. 4857 (0 and 9) gives 0A and 4890 (0 and Z) gives 10.
		assertEquals("02", CovertAscII.covertAscII("4849"));
		assertEquals("0A", CovertAscII.covertAscII("4857"));
		assertEquals("10", CovertAscII.covertAscII("4890"));
		assertEquals("A0", CovertAscII.covertAscII("5790"));
		assertEquals("Z0", CovertAscII.covertAscII("9090"));
		// Input that is not four digits, or null, gives 01.
		assertEquals("01", CovertAscII.covertAscII("485"));
		assertEquals("01", CovertAscII.covertAscII(null));
	}

	@Test
	public void systemCommonUtilsDecodesAndChecksSuffixes() {
		assertEquals("hello", SystemCommonUtils.base64DecodedData("aGVsbG8="));
		assertNull(SystemCommonUtils.base64DecodedData(""));
		// Suffix matching ignores case and spaces around list entries; an empty list, a partial
		// suffix, a trailing dot or a name without a dot all fail.
		assertTrue(SystemCommonUtils.checkFile("report.PDF", "pdf,doc"));
		assertFalse(SystemCommonUtils.checkFile("report.txt", "pdf,doc"));
		assertFalse(SystemCommonUtils.checkFile("report.pdf", ""));
		assertTrue(SystemCommonUtils.checkFile("report.doc", "pdf, doc"));
		for (String name : new String[] { "report.df", "report.", "pdf" }) {
			assertFalse(name, SystemCommonUtils.checkFile(name, "pdf,doc"));
		}
	}

	@Test
	public void readPropertyReadsUtf8Values() {
		// Only keys found in the file are returned, and values are read as UTF-8.
		assertEquals(Collections.singletonMap("name", "中文名称"),
				new ReadProperty().setProp("/read-property.properties", Arrays.asList("name", "missing")));
	}

	@Test
	public void treeNodesAreEqualById() {
		TreeNode other = new TreeNode();
		other.setId("1");
		// Equality and hash use only the id: a TreeNode equals a BaseTreeNode with the same id,
		// and text is ignored.
		assertTrue(new BaseTreeNode("1", "a").equals(other));
		assertEquals(new BaseTreeNode("1", "a").hashCode(), other.hashCode());
		assertTrue(new BaseTreeNode("1", "a").equals(new BaseTreeNode("1", "b")));
		assertFalse(new BaseTreeNode("2", "a").equals(other));
	}

	@Test
	public void uploadStoresUnderTheBaseNameOnly() throws Exception {
		File dir = Files.createTempDirectory("upload").toFile();
		byte[] content = "data".getBytes(StandardCharsets.UTF_8);
		// Directory parts of the name, with either separator, are dropped, and the missing in
		// directory is created.
		FileUploadUtil.upload(new MockMultipartFile("file", "a/b\\report.txt", "text/plain", content), dir.getPath() + "/in/");
		assertArrayEquals(content, Files.readAllBytes(new File(dir, "in/report.txt").toPath()));
		FileUploadUtil.upload(new MockMultipartFile("file", "empty.txt", "text/plain", new byte[0]), dir.getPath() + "/");
		FileUploadUtil.upload(new MockMultipartFile("file", "a/..", "text/plain", content), dir.getPath() + "/");
		// The empty file and the name that reduces to .. were not written, so only in exists.
		assertEquals(Arrays.asList("in"), Arrays.asList(dir.list()));
		String underAFile = dir.getPath() + "/in/report.txt/";
		// A target directory under an existing file cannot be created and raises
		// IllegalStateException.
		assertThrows(IllegalStateException.class, () -> FileUploadUtil.upload(new MockMultipartFile("file", "x.txt", "text/plain", content), underAFile));
		// The UUID is 32 lowercase hex digits without dashes, and a null pattern yields the
		// yyyy-MM-dd form.
		assertTrue(FileUploadUtil.generateUUID().matches("[0-9a-f]{32}"));
		assertTrue(FileUploadUtil.generateDate(null).matches("\\d{4}-\\d{2}-\\d{2}"));
		assertTrue(FileUploadUtil.generateDate("yyyyMMdd").matches("\\d{8}"));
	}
}
