/*
 * Turns a VCF and per-sample read files into a zip of per-SNP read alleles. samtoolsDataCollection
 * writes build.txt, which lists the single-base SNPs of the VCF. pairReadDataCollection loads the
 * SNPs of one chromosome range from build.txt and walks each sample's position-sorted .flag reads
 * alongside them. For each SNP it writes a zip entry with one line per sample of A/B alleles and
 * quality characters, then adds a Samples entry. writeName or writeGenotypeName must run
 * afterwards, because they add the Name entry through the same stream fields and close the
 * archive.
 */
package dataFormat;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CompressReadHap2 {
	
	/**
	 * Set by pairReadDataCollection and reused by writeName and writeGenotypeName; osw writes
	 * through outS, so its text lands in whichever zip entry is open.
	 */
	FileOutputStream dest;
	ZipOutputStream outS;		
	OutputStreamWriter osw;
	/**
	 * Running counter used by getOffsetPosition, advanced once per SNP handled; it starts at zero
	 * and is never reset here, so values keep rising across calls.
	 */
	int order;
	
	public void samtoolsDataCollection(File vcf, File outputDir, File sampleIDfile, boolean simulateXchr) throws Exception {
		getSampleID(sampleIDfile);
		PrintStream ps = new PrintStream(new BufferedOutputStream(new FileOutputStream(new File("build.txt"))));
		BufferedReader br = new BufferedReader(new FileReader(vcf));
		String st;
	
		String ATGC = "ATGC";
		
		
		// Stops at the first line not starting with two hashes, which is taken as the #CHROM
		// header.
		while((st = br.readLine()).charAt(0) == '#' && st.charAt(1) == '#') {
			//skip meta-information lines up to the headline
		}
		Map<String,Integer> sampleIDheadline = new HashMap<String,Integer>();
		String[] headline = st.split("\\s+");
		// VCF sample columns follow the nine fixed columns, so index 9 is the first sample.
		for(int h = 9; h < headline.length; h++) {
			sampleIDheadline.put(headline[h], h);
		}
		String chr = null;
		while((st = br.readLine()) != null) {
			String[] str = st.split("\\s+");
			chr = str[0];
			// Keeps only sites where REF and ALT are each a single A, T, G or C; indels and
			// multi-allelic ALT values such as "A,G" fail the length test.
			if(str[3].length() == 1 && ATGC.contains(str[3]) && str[4].length() == 1 && ATGC.contains(str[4])) {
				
				// A chromosome name with no 'r', such as "1", splits into one piece and gets a
				// "chr" prefix so it matches the "chr"+chrN lookup in pairReadDataCollection; the
				// snpID keeps the raw name, e.g. 1_12345, and the last column joins REF and ALT,
				// e.g. "CT".
				if(str[0].split("r").length == 1) 
				ps.println("chr" + str[0] + "\t" + str[1] + "\t" + str[1] + "\t" + chr + "_" + str[1] + "\t" + str[3] + str[4] );
				else ps.println(str[0] + "\t" + str[1] + "\t" + str[1] + "\t" + chr + "_" + str[1] + "\t" + str[3] + str[4] );
			}
		}
		ps.close();
		br.close();
	}
	
	/**
	 * Same Name layout as writeName but labelled genotype; it needs outS and osw from
	 * pairReadDataCollection and closes the archive, so it must be the last write.
	 */
	public void writeGenotypeName() throws Exception {
		ZipEntry headings = new ZipEntry("Name");
		outS.putNextEntry(headings);
		osw.write("genotype\n");
		osw.write("chr start end snpID\n");
		osw.write("sampleID");
	
		osw.flush();
		outS.closeEntry();
		outS.close();
	}
	
	public List<String> getSampleID(File f) throws Exception {
		List<String> sampleID = new ArrayList<String>();
		BufferedReader br = new BufferedReader(new FileReader(f));
		String st;
		while((st = br.readLine()) != null) {
			sampleID.add(st);
		}
		br.close();
		return sampleID;
	}

	
	/**
	 * Returns {position, REFALT} for build rows on chr whose position lies in [start, end], both
	 * ends inclusive.
	 */
	public List<String[]> getBuildFile(File f, String chr, int start, int end) throws Exception {
		List<String[]> buildData = new ArrayList<String[]>();
		BufferedReader br = new BufferedReader(new FileReader(f));
		String st;
		while((st = br.readLine()) != null) {
			String[] str = st.split("\\s+");
			
			if(str[0].equals(chr) && Integer.parseInt(str[1]) >= start && Integer.parseInt(str[1]) <= end) {
				buildData.add(new String[]{str[1], str[4]});
			}
		}
		br.close();
		return buildData;
	}
	
	/**
	 * Half-open window: with a read's start and start plus length it yields the SNPs the read
	 * covers, e.g. a 5-base read at 100 covers 100 to 104; returns null rather than an empty list
	 * when none fall inside.
	 */
	public List<String[]> getSubSetBuild(List<String[]> build, int start, int end) {
		List<String[]> subsetBuild = new ArrayList<String[]>();
		for(int i = 0; i < build.size(); i++) {
			Integer position = Integer.parseInt(build.get(i)[0]);
			if(start <= position && position < end) {
				subsetBuild.add(build.get(i));
			}
		}
		if(subsetBuild.size() == 0) return null;
		return subsetBuild;
	}
	
	/**
	 * Same as getSubSetBuild but with end included, and also null when nothing matches.
	 */
	public List<String[]> getSubSetBuildInclude(List<String[]> build, int start, int end) {
		List<String[]> subsetBuild = new ArrayList<String[]>();
		for(int i = 0; i < build.size(); i++) {
			Integer position = Integer.parseInt(build.get(i)[0]);
			if(start <= position && position <= end) {
				subsetBuild.add(build.get(i));
			}
		}
		if(subsetBuild.size() == 0) return null;
		return subsetBuild;
	}
	
	public String getSubString(String fullString, List<String[]> subsetBuild, int position) {
		String sub = "";
		for(int i = 0; i < subsetBuild.size(); i++) {
			char ref = subsetBuild.get(i)[1].charAt(0);
			// The offset into the read is SNP position minus read start; a read at 100 and a SNP
			// at 103 with alleles "CT" look at index 3, giving A for C and B for any other base.
			char obs = fullString.charAt(Integer.parseInt(subsetBuild.get(i)[0]) - position);
			if(obs == ref) {
				sub += "A";
			}
			else sub += "B";		
		}
		return sub;
	}
	
	public String getSubQuality(String fullString, List<String[]> subsetBuild, int position) {
		String sub = "";
		for(int i = 0; i < subsetBuild.size(); i++) {
			
			// Uses the same offsets as getSubString so allele and quality strings line up.
			sub += fullString.charAt(Integer.parseInt(subsetBuild.get(i)[0]) - position);
			
		}
		return sub;
	}
	
	/**
	 * Keys are SNP indexes within subsetBuild; with order at 7 and three SNPs, keys 0, 1, 2
	 * receive 7, 8, 9.
	 */
	public SortedMap<Integer,List<Integer>> getOffsetPosition(SortedMap<Integer,List<Integer>> offset,List<String[]> subsetBuild) {
		
		for(int i = 0; i < subsetBuild.size(); i++) {
			if(offset.containsKey(i)) {
				offset.get(i).add(order);
			}
			else {
				List<Integer> temp = new ArrayList<Integer>();
				offset.put(i, temp);
				offset.get(i).add(order);
			}
			order++;
		}
		return offset;
	}
	
	
	public SortedMap<Integer,List<Integer>> getOffsetPosition(SortedMap<Integer,List<Integer>> offset,List<String[]> subsetBuild, int numSNP) {
		// Right-aligns the subset against numSNP slots: numSNP 5 with two SNPs uses keys 3 and 4.
		int beforeRead = numSNP - subsetBuild.size();
		for(int i = 0; i < subsetBuild.size(); i++) {
			if(offset.containsKey(i+beforeRead)) {
				offset.get(i+beforeRead).add(order);
			}
			else {
				List<Integer> temp = new ArrayList<Integer>();
				offset.put(i+beforeRead, temp);
				offset.get(i+beforeRead).add(order);
			}
			order++;
		}
		return offset;
	}
	
	
	public void pairReadDataCollection(String chrN, File sampleIDfile, int start, int end, boolean simulateXchr) throws Exception{
		
		List<String> sampleID = getSampleID(sampleIDfile);
		Integer sampleSize = sampleID.size();
		// With simulateXchr the last sample gets no allele lines, though its reader is still
		// opened and closed.
		if(simulateXchr) {
			sampleSize = sampleID.size() -1;
		}
		
		BufferedReader br[] = new BufferedReader[sampleID.size()];
		String st[] = new String[sampleID.size()];
		
		List<List<String[]>> tempReadList = new ArrayList<List<String[]>>();	
		
		for(int i = 0; i < sampleID.size(); i++) {
			
			br[i] = new BufferedReader(new FileReader(new File(sampleID.get(i) + ".flag")));
			st[i] = br[i].readLine();
			
			// Column 2 holds the chromosome; each reader is moved to its first line on chrN, and
			// later steps rely on reads being sorted by position.
			while(st[i] != null && !st[i].split("\\s+")[2].equals(chrN)) {
				st[i] = br[i].readLine();
			}
			tempReadList.add(new ArrayList<String[]>());
		}
		
		List<String[]> buildData = getBuildFile(new File("build.txt"), "chr" + chrN, start, end);
		
		dest = new FileOutputStream(chrN+"p.zip");
		outS=new ZipOutputStream(new BufferedOutputStream(dest));		
		osw=new OutputStreamWriter(outS);
		
		for(int s = 0; s < buildData.size(); s++) {
			int snpPosition = Integer.parseInt(buildData.get(s)[0]);
			
			// Each SNP entry holds one line per sample, in sampleID order.
			ZipEntry headings = new ZipEntry(chrN+"_"+snpPosition);
			outS.putNextEntry(headings);
		
			
			for(int i = 0; i < sampleSize; i++) {

				boolean noData = true;
				String baseList = "";
				String qualityList = "";
				String[] str = null;
				// Drops reads whose last base, start plus sequence length minus one, lies before
				// the SNP; str is set inside the condition, so afterwards it holds the first read
				// reaching the SNP, or the last line read if the file ended.
				while(st[i] != null && Integer.parseInt((str = st[i].split("\\s+"))[3]) + str[9].length() - 1 < snpPosition) {
					st[i] = br[i].readLine();
				}
				// The chromosome check keeps reads from a later chromosome out of this one.
				if(str != null && str[2].equals(chrN)) {
				
					int position = Integer.parseInt(str[3]);
					
					List<String[]> subsetBuild = getSubSetBuild(buildData,position,position+str[9].length());
					
					// A read is consumed only while the current SNP is the leftmost SNP it covers.
					// Its allele for that SNP is written now, and its alleles for later SNPs are
					// queued per sample with their SNP position.
					while(subsetBuild != null && Integer.parseInt(subsetBuild.get(0)[0]) == snpPosition) {
						noData = false;
						
						if(tempReadList.get(i).isEmpty()) {
							// Reads whose flag column contains u, s, f or d add no alleles.
							if(str[1].contains("u") || str[1].contains("s")  
								|| str[1].contains("f") || str[1].contains("d")) {}
							else{
								String base = getSubString(str[9], subsetBuild, position);
								String qua = getSubQuality(str[10], subsetBuild, position);
								// Only the current SNP's allele is written now; the read's later
								// alleles are queued for this sample with their SNP positions.
								baseList += base.charAt(0);
								qualityList += qua.charAt(0);
								for(int b = 1; b < base.length(); b++) {
									tempReadList.get(i).add(new String[]{base.charAt(b) + "",qua.charAt(b) + "",subsetBuild.get(b)[0]});
								}
							}
						}
						
						else {
							if(str[1].contains("u") || str[1].contains("s") 
							|| str[1].contains("f") || str[1].contains("d")) {}
							else {
								String base = getSubString(str[9], subsetBuild, position);
								String qua = getSubQuality(str[10], subsetBuild, position);
								baseList += base.charAt(0);
								qualityList += qua.charAt(0);
								for(int b = 1; b < base.length(); b++) {
									tempReadList.get(i).add(new String[]{base.charAt(b) + "",qua.charAt(b) + "",subsetBuild.get(b)[0]});
								}
						
							}
						}
						
						// A next read that starts at this same leftmost SNP is taken on the next
						// pass; any other read stays in st[i] for a later SNP.
						st[i] = br[i].readLine();
						if(st[i] == null) break;
						str = st[i].split("\\s+");
						position = Integer.parseInt(str[3]);
						subsetBuild = getSubSetBuild(buildData,position, position+str[9].length());
					}
					
				}
				// Alleles queued by earlier reads for this SNP follow those of the reads starting here.
				for(int q = 0; q < tempReadList.get(i).size(); q++) {
					if(Integer.parseInt(tempReadList.get(i).get(q)[2]) == snpPosition) {
						noData = false;
						baseList += tempReadList.get(i).get(q)[0];
						qualityList += tempReadList.get(i).get(q)[1];
						// q-- keeps the index on the element that shifts into the removed slot.
						tempReadList.get(i).remove(q--);
					}
				}
			
				if(noData) {
					osw.write("NA\n");
				}
				//readSeq readQuality
				else {
					
					// Line format is alleles, a tab, then qualities, e.g. "AB\tI5" for two reads.
					osw.write(baseList + "\t" + qualityList);
				
					osw.write("\n");
				}
				
			}
			
			// Flushing osw before closeEntry pushes its buffered characters into this entry
			// instead of the next one.
			osw.flush();
			outS.closeEntry();
		}
		

		ZipEntry headings = new ZipEntry("Samples");
		outS.putNextEntry(headings);
		
		if(simulateXchr) {
			// With simulateXchr only IDs at indexes 0, 2, 4 and so on are listed.
			for(int i = 0; i < sampleID.size();) {
				osw.write(sampleID.get(i) + "\n");
				i += 2;
			}
		}
		else {
			for(int i = 0; i < sampleID.size(); i++) {
				osw.write(sampleID.get(i) + "\n");
			}
		}
		
		osw.flush();
		outS.closeEntry();
		// The zip stays open so writeName can add the Name entry.
		for(int i = 0; i < sampleID.size(); i++) {
			br[i].close();
		}
	}

	public void writeName() throws Exception {
		ZipEntry headings = new ZipEntry("Name");
		outS.putNextEntry(headings);
		osw.write("readSeq readQuality\n");
		osw.write("chr start end snpID\n");
		osw.write("sampleID");
	
		osw.flush();
		outS.closeEntry();
		outS.close();
	}
	
	/**
	 * Collects the base and quality characters at the given indexes, in list order.
	 */
	public String[] getSubPrinting(List<Integer> index, String base, String quality) {
		String[] temp = new String[]{"",""};
		for(int i = 0; i < index.size(); i++) {
			temp[0] += base.charAt(index.get(i));
			temp[1] += quality.charAt(index.get(i));
		}
		return temp;
	}
	
	/**
	 * Returns the index of the last entry whose readName equals target, or null when none matches.
	 */
	public Integer getIndex(List<EntryData> l, String target) {
		Integer index = null;
		for(int i = 0; i < l.size(); i++) {
			if(l.get(i).readName.equals(target)) index = i;
		}
		return index;
	}
	
	public static void main(String[] args) {
		try {
			//	args format: vcf chromsome sampleIDfile start end
			File vcf = new File(args[0]);
			String chrN = args[1];
			File sampleIDfile = new File(args[2]);
			Integer start = Integer.parseInt(args[3]);
			Integer end = Integer.parseInt(args[4]);
			CompressReadHap2 cr = new CompressReadHap2();
			// build.txt is written to the working directory and read back by
			// pairReadDataCollection, so this call must come first.
			cr.samtoolsDataCollection(vcf, new File("./"), sampleIDfile,false);
			
			cr.pairReadDataCollection(chrN,sampleIDfile, start, end, false);
			// Adds the Name entry and closes the zip.
			cr.writeName();	

		}
		catch(Exception exc) {
			exc.printStackTrace();
		}
	}
}
