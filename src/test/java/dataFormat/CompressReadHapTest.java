package dataFormat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;

/**
 * Runs each program's main on the example data, copied into the working directory (surefire's
 * target/test-work), and checks the archives against values worked out by hand.
 */
public class CompressReadHapTest {

	static final String[] S = {"S1", "S2"};

	static void copyExample(String folder) throws Exception {
		for (File f : new File(System.getProperty("example.dir"), folder).listFiles()) {
			if (f.isFile()) {
				Files.copy(f.toPath(), new File(f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Outputs of an earlier run must not stand in for this one's.
		for (File f : new File(".").listFiles()) {
			if (f.getName().equals("build.txt") || f.getName().endsWith(".zip")) {
				f.delete();
			}
		}
	}

	static List<String> entryNames(String zip) throws Exception {
		try (ZipFile z = new ZipFile(zip)) {
			List<String> names = new ArrayList<String>();
			for (ZipEntry e : Collections.list(z.entries())) {
				names.add(e.getName());
			}
			return names;
		}
	}

	static String[] lines(String zip, String entry) throws Exception {
		try (ZipFile z = new ZipFile(zip)) {
			return new String(z.getInputStream(z.getEntry(entry)).readAllBytes(), StandardCharsets.UTF_8).split("\n");
		}
	}

	static List<String> buildLines() throws Exception {
		return Files.readAllLines(new File("build.txt").toPath());
	}

	@Test(timeout = 20000)
	public void hap1WritesSnpAndReadArchives() throws Exception {
		copyExample("");
		CompressReadHap1.main(new String[] {"in.vcf", "18", "samples.txt", "1", "1000"});

		assertEquals(Arrays.asList("chr18\t100\t100\tchr18_100\tAG", "chr18\t120\t120\tchr18_120\tCT",
				"chr18\t150\t150\tchr18_150\tGA", "chr18\t300\t300\tchr18_300\tTC", "chr19\t100\t100\tchr19_100\tCT"), buildLines());
		// chr19 follows, so 18.zip is closed on the chromosome change.
		assertEquals(Arrays.asList("chr18_100", "chr18_120", "chr18_150", "chr18_300", "Samples", "Name"), entryNames("18.zip"));
		assertArrayEquals(S, lines("18.zip", "Samples"));
		assertArrayEquals(new String[] {"genotype", "chr start end snpID", "sampleID"}, lines("18.zip", "Name"));
		assertEquals(Arrays.asList("18_100", "18_120", "18_150", "18_300", "Samples", "Name"), entryNames("18p.zip"));
		// S1: read a covers 100 and 120, its mate 300, read b 120, read c 300; S2 runs out after 150.
		assertArrayEquals(new String[] {"B\t?\t0\tA\t?\t1\tB\t?\t3\t", "B\tA\t0\tA\tA\t1\tB\tA\t2\t"}, lines("18p.zip", "18_100"));
		assertArrayEquals(new String[] {"A\tD\t0\t", "NA"}, lines("18p.zip", "18_120"));
		assertArrayEquals(new String[] {"NA", "B\tD\t0\t"}, lines("18p.zip", "18_150"));
		assertArrayEquals(new String[] {"A\t?\t0\t", "NA"}, lines("18p.zip", "18_300"));
		assertArrayEquals(S, lines("18p.zip", "Samples"));
		assertArrayEquals(new String[] {"readSeq startPosition readQuality", "chr start end snpID", "sampleID"}, lines("18p.zip", "Name"));
	}

	@Test(timeout = 20000)
	public void hap2WritesBuildAndBasesPerSample() throws Exception {
		copyExample("");
		CompressReadHap2.main(new String[] {"in.vcf", "18", "samples.txt", "1", "1000"});

		List<String> build = buildLines();
		assertEquals("chr18\t100\t100\tchr18_100\tAG", build.get(0));
		assertEquals(5, build.size());
		assertEquals(Arrays.asList("18_100", "18_120", "18_150", "18_300", "Samples", "Name"), entryNames("18p.zip"));
		// Alleles queued for a SNP by earlier reads follow those of reads starting there; u-flagged read y adds nothing.
		assertArrayEquals(new String[] {"B\t?", "B\tA"}, lines("18p.zip", "18_100"));
		assertArrayEquals(new String[] {"AA\tD?", "A\tA"}, lines("18p.zip", "18_120"));
		assertArrayEquals(new String[] {"NA", "BB\tDA"}, lines("18p.zip", "18_150"));
		assertArrayEquals(new String[] {"BA\t??", "NA"}, lines("18p.zip", "18_300"));
		assertArrayEquals(S, lines("18p.zip", "Samples"));
	}

	@Test(timeout = 20000)
	public void xchrWritesGenotypeAndReadArchivesForPairs() throws Exception {
		copyExample("xchr");
		CompressReadHapXchr.main(new String[] {"x.vcf", "X", "1", "1000"});

		assertEquals(Arrays.asList("chrX\t100\t100\tchrX_100\tAG\t0.5", "chrX\t120\t120\tchrX_120\tCT\t0.2",
				"chrX\t150\t150\tchrX_150\tGA\t0.3", "chrX\t500\t500\tchrX_500\tTC\t0.4"), buildLines());
		List<String> ids = new CompressReadHapXchr().getTargetSample();
		String[] firstOfPairs = new String[30];
		for (int i = 0; i < 30; i++) {
			firstOfPairs[i] = ids.get(2 * i);
		}
		assertEquals(Arrays.asList("chrX_100", "chrX_120", "chrX_150", "chrX_500", "Samples", "Name"), entryNames("X.zip"));
		// Even columns 0|0, odd 0|1 at 100; 0|1 and 1|0 at 120.
		assertArrayEquals(repeat("AA", 30), lines("X.zip", "chrX_100"));
		assertArrayEquals(repeat("AB", 30), lines("X.zip", "chrX_120"));
		assertArrayEquals(firstOfPairs, lines("X.zip", "Samples"));

		assertEquals(Arrays.asList("X_100", "X_120", "X_150", "X_500", "Samples", "Name"), entryNames("Xp.zip"));
		// Each pair: REF reads then ALT reads, ranks 0 and 1 from the read, 2 from its mate.
		assertArrayEquals(repeat("AB\tCC\t0\tAB\tWW\t1\tAB\tFF\t2\t", 30), lines("Xp.zip", "X_100"));
		assertArrayEquals(repeat("NA", 30), lines("Xp.zip", "X_150"));
		// NA06986's reads end at 154, so only NA06985 reaches 500 in the first pair, past its read at 118.
		String[] at500 = repeat("AB\tCC\t0\t", 30);
		at500[0] = "A\tC\t0\t";
		assertArrayEquals(at500, lines("Xp.zip", "X_500"));
		assertArrayEquals(firstOfPairs, lines("Xp.zip", "Samples"));
	}

	static String[] repeat(String line, int n) {
		String[] a = new String[n];
		Arrays.fill(a, line);
		return a;
	}

	@Test
	public void snpRangesAreHalfOpenOrInclusiveAndNullWhenEmpty() {
		CompressReadHap1 cr = new CompressReadHap1();
		List<String[]> build = Arrays.asList(new String[] {"100", "AG"}, new String[] {"150", "GA"});
		assertEquals(1, cr.getSubSetBuild(build, 100, 150).size());
		assertEquals(2, cr.getSubSetBuildInclude(build, 100, 150).size());
		assertNull(cr.getSubSetBuild(build, 101, 150));
	}
}
