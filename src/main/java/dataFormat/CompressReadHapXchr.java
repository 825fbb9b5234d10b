/*
 * Turns a VCF and per-sample read files into zip archives of A/B allele letters at single-base
 * SNPs. samtoolsDataCollection scans the VCF, writes each such SNP to build.txt and, for each
 * chromosome, fills an archive with one entry per SNP holding letters for sample pairs.
 * pairReadDataCollection reads build.txt back and, for each SNP in a range, gathers the bases and
 * qualities of reads from each pair's files whose first covered SNP is that one, grouped by SNP
 * distance. The fields dest, outS and osw hold the archive being written and are shared with
 * writeName, which closes it; order numbers the bases collected for one pair.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CompressReadHapXchr {
	
	/**
	 * Returns the position of the last element equal to "GT", or null when none matches; unlike
	 * getFieldIndex it compares whole elements, so "GT=x" would not match.
	 */
	public Integer getGTindex(String[] head){	// GT:GP:GL -->GT
		Integer index=null;
		for (int i = 0; i < head.length; i++) {
			if (head[i].equals("GT")) {
				index=i;
			}
		}
		return index;
	}

	
	List <String> sampleName=new ArrayList<String>();
	/**
	 * These three hold the archive currently being written; a collector opens them and only
	 * writeName closes them.
	 */
	FileOutputStream dest;
	ZipOutputStream outS;
	OutputStreamWriter osw ;
	/**
	 * Running index into the base and quality strings built for one sample pair; getOffsetPosition
	 * advances it once per SNP and pairReadDataCollection resets it to 0 per pair.
	 */
	int order;
	
	/**
	 * Leaves the last chromosome's archive open with a Samples entry but no Name entry, so
	 * writeName must follow; build.txt, closed here, is what pairReadDataCollection reads.
	 */
	public void samtoolsDataCollection(File vcf,File outputDir) throws Exception{// for vcf all chromosome
		// The header must have exactly as many sample columns as this list, or the method throws;
		// samples are then looked up by name, so column order does not matter.
		List<String> sampleID=getTargetSample();	
		
		PrintStream ps=new PrintStream( new BufferedOutputStream(new FileOutputStream(new File("build.txt"))));
		BufferedReader br=new BufferedReader(new FileReader(vcf));
		String st;
		String ATGC="ATGC";
		
		// Skips lines beginning with "##"; the first other line is taken as the column header,
		// whose fields from index 9 on are sample names.
		while ((st=br.readLine()).charAt(0)=='#'&&st.charAt(1)=='#') {}
		Map<String,Integer> sampleIDheadline=new HashMap<String,Integer>();
		String[] headline=st.split("\\s+");
		for (int h = 9; h < headline.length; h++) {
			sampleIDheadline.put(headline[h], h);
		}
		if (sampleIDheadline.size()!=sampleID.size()) {
			throw new RuntimeException("sample size not the same!!");
		}
		
		String chr=null;
		while ((st=br.readLine())!=null) {
			System.out.println(st);
			String[] str=st.split("\\s+");
			
			if (chr==null) {
				chr=str[0];
				
				// The archive is named after the part of the chromosome name following its first
				// "r", or the whole name if it has no "r": both "chr7" and "7" give 7.zip.
				if (str[0].split("r").length==1) {
					dest = new FileOutputStream(outputDir.getAbsolutePath()+"/"+str[0].split("r")[0]+".zip");					
				}else{
					dest = new FileOutputStream(outputDir.getAbsolutePath()+"/"+str[0].split("r")[1]+".zip");
				}
				outS = new ZipOutputStream(new BufferedOutputStream(dest));
				osw = new OutputStreamWriter(outS);
				
			}else {
				// A new chromosome closes the previous archive, with its Samples and Name entries,
				// before opening the next.
				if (!str[0].equals(chr)) {
					chr=str[0];
					outS.putNextEntry(new ZipEntry("Samples"));
					// Only IDs at even indices are listed, one per pair, matching the one line
					// written per pair in each SNP entry.
					for (int i = 0; i < sampleID.size()-1; i=i+2) {
						osw.write(sampleID.get(i)+"\n");
					}
					osw.flush();
					outS.closeEntry();
					// writeName adds the Name entry and closes this archive before dest and outS
					// are replaced.
					writeName();
					if (str[0].split("r").length==1) {
						dest = new FileOutputStream(outputDir.getAbsolutePath()+"/"+str[0].split("r")[0]+".zip");					
					}else{
						dest = new FileOutputStream(outputDir.getAbsolutePath()+"/"+str[0].split("r")[1]+".zip");
					}
					outS = new ZipOutputStream(new BufferedOutputStream(dest));
					osw = new OutputStreamWriter(outS);
				}
			}
			
			// Only lines whose REF and ALT are each one base from A, T, G, C produce output; other
			// lines write nothing.
			if (str[3].length()==1&&ATGC.contains(str[3])&&str[4].length()==1&&ATGC.contains(str[4])) {// avoid indel
				String[] info=str[7].split(";");
				Integer indexAF=getFieldIndex(info,"AF");
				System.out.println("chck:"+st);
				
				// A build.txt line is the chromosome (with "chr" added when the name has no "r"),
				// the position twice, chr_position, REF followed by ALT, and the AF value; "7 1500
				// . A G ... AF=0.25" gives "chr7 1500 1500 7_1500 AG 0.25", tab-separated.
				if (str[0].split("r").length==1) {
					ps.println("chr"+str[0]+"\t"+str[1]+"\t"+str[1]+"\t"+chr+"_"+str[1]+"\t"+str[3]+str[4]+"\t"+info[indexAF].split("=")[1]);
				}else{
					ps.println(str[0]+"\t"+str[1]+"\t"+str[1]+"\t"+chr+"_"+str[1]+"\t"+str[3]+str[4]+"\t"+info[indexAF].split("=")[1]);
				}
				// The entry name uses the chromosome exactly as written in the VCF.
				ZipEntry headings=new ZipEntry(chr+"_"+str[1]);
				outS.putNextEntry(headings);
				
				Integer index=getFieldIndex(str[8].split(":"),"GT");
				// Samples are paired from the fixed list (0 with 1, 2 with 3, ...); each pair
				// gives one line of two letters.
				for (int i = 0; i < sampleID.size()-1; i=i+2) {
					String temp1=str[sampleIDheadline.get(sampleID.get(i))].split(":")[index];
					String temp2=str[sampleIDheadline.get(sampleID.get(i+1))].split(":")[index];		
					// GT must be exactly three characters and only its first allele is used: 0
					// becomes A, 1 becomes B, anything else throws. "0|1" for the first sample and
					// "1|1" for the second write "AB".
					if (temp1.length()!=3) {
						throw new RuntimeException("genotype format is not 0|0...");
					}
					if (temp1.charAt(0)=='0') {
						osw.write("A");
					}else if (temp1.charAt(0)=='1') {
						osw.write("B");
					}else {
						throw new RuntimeException("genotype is not 0 nor 1...");
					}
					if (temp2.length()!=3) {
						throw new RuntimeException("genotype format is not 0|0...");
					}
					if (temp2.charAt(0)=='0') {
						osw.write("A");
					}else if (temp2.charAt(0)=='1') {
						osw.write("B");
					}else {
						throw new RuntimeException("genotype is not 0 nor 1...");
					}
					osw.write("\n");
				}
			}
			
			osw.flush();
			outS.closeEntry();	
		}
		
		// The final chromosome's Samples entry; its Name entry and the close are left to
		// writeName.
		ZipEntry headings=new ZipEntry("Samples");
		outS.putNextEntry(headings);
		for (int i = 0; i < sampleID.size()-1; i=i+2) {
			osw.write(sampleID.get(i)+"\n");
		}
		osw.flush();
		outS.closeEntry();
		
		ps.close();
		br.close();
	}
	/**
	 * Returns null when no key matches; used for the AF key in INFO and the GT key in FORMAT.
	 */
	public Integer getFieldIndex(String[] head,String target){
		Integer index=null;
		for (int i = 0; i < head.length; i++) {
			// The key before any "=" must equal target; the last match wins.
			if (head[i].split("=")[0].equals(target)) {
				index=i;
			}
		}
		return index;
	}
	
	/**
	 * Returns a fixed-size list of sixty IDs split from the whitespace-separated string; both
	 * collectors treat consecutive entries as pairs.
	 */
	public List<String> getTargetSample() throws Exception{
		List<String> sampleID=new ArrayList<String>();
		String temp="NA06985	NA06986	NA06994	NA07000	NA07037	NA07051	NA07346	NA07347	NA07357	NA10847	NA10851	NA11829	NA11830	NA11831	NA11832	NA11840	NA11881	NA11894	NA11918	NA11919	NA11920	NA11931	NA11992	NA11993	NA11994	NA11995	NA12003	NA12004	NA12005	NA12006	NA12043	NA12044	NA12045	NA12144	NA12154	NA12155	NA12156	NA12234	NA12249	NA12287	NA12414	NA12489	NA12716	NA12717	NA12749	NA12750	NA12751	NA12760	NA12761	NA12762	NA12763	NA12776	NA12812	NA12813	NA12814	NA12815	NA12828	NA12872	NA12873	NA12874";
		sampleID=Arrays.asList(temp.split("\\s+"));
		return sampleID;
	}
	
	/**
	 * Keeps build.txt lines whose chromosome column equals chr exactly, "chr" prefix included, and
	 * whose position lies in [start, end] inclusive, storing {position, REF+ALT} in file order.
	 */
	public List<String[]>getBuildFile(File f,String chr,int start,int end) throws Exception{
		List<String[]> buildData=new ArrayList<String[]>();
		BufferedReader br=new BufferedReader(new FileReader(f));
		String st;
		while ((st=br.readLine())!=null) {
			String[] str=st.split("\\s+");
			if (str[0].equals(chr)&&Integer.parseInt(str[1])>=start&&Integer.parseInt(str[1])<=end) {
				buildData.add(new String[]{str[1],str[4]});
			}
		}		
		br.close();
		return buildData;
	}
	
	/**
	 * Returns null rather than an empty list when nothing matches; passing a read's start and
	 * start plus its length gives the SNPs it covers, e.g. a 5-base read at 100 covers 100 to 104.
	 */
	public List<String[]> getSubSetBuild(List<String[]>build,int start,int end){// start <= position < end
		List<String[]> subsetBuild = new ArrayList<String[]>();
		for (int i = 0; i < build.size(); i++) {
			Integer position=Integer.parseInt(build.get(i)[0]);
			if (start<=position&&position<end) {
				subsetBuild.add(build.get(i));
			}
		}
		if (subsetBuild.size()==0) {
			return null;
		}else{
			return subsetBuild;
		}	
	}
	
	/**
	 * Same selection with both bounds inclusive, also null when empty; used to count SNPs from the
	 * current one through a mate's last SNP.
	 */
	public List<String[]> getSubSetBuildInclude(List<String[]>build,int start,int end){// <=&>=
		List<String[]> subsetBuild = new ArrayList<String[]>();
		for (int i = 0; i < build.size(); i++) {
			Integer position=Integer.parseInt(build.get(i)[0]);
			if (start<=position&&position<=end) {
				subsetBuild.add(build.get(i));
			}
		}
		if (subsetBuild.size()==0) {
			return null;
		}else{
			return subsetBuild;
		}	
	}

	/**
	 * For each SNP, compares the read base at offset SNP position minus read start with the first
	 * character of REF+ALT, which is REF; a match gives A, any other base B. A read at 100 with
	 * bases "ACGTA" and a SNP at 102 with "GT" gives A.
	 */
	public String getSubString(String fullString,List<String[]>subsetBuild,int position){//<AB>
		String sub="";
		for (int i = 0; i < subsetBuild.size(); i++) {
			char ref=subsetBuild.get(i)[1].charAt(0);
			char obs=fullString.charAt(Integer.parseInt(subsetBuild.get(i)[0])-position);
			if (obs==ref) {
				sub=sub+"A";
			}else {
				sub=sub+"B";
			}			
		}		
		return sub;
	}
	
	/**
	 * Takes the quality character at the same offset as getSubString, so the two results line up.
	 */
	public String getSubQuality(String fullString,List<String[]>subsetBuild,int position){
		String sub="";
		for (int i = 0; i < subsetBuild.size(); i++) {
			sub=sub+(fullString.charAt(Integer.parseInt(subsetBuild.get(i)[0])-position));
		}		
		return sub;
	}

	/**
	 * Appends the next order value under key i, the SNP's rank within the read, advancing order
	 * each time. A first read covering three SNPs gives {0:[0],1:[1],2:[2]}; a second covering two
	 * then makes it {0:[0,3],1:[1,4],2:[2]}.
	 */
	public SortedMap<Integer, List<Integer>> getOffsetPosition(// offset 0-based
			SortedMap<Integer, List<Integer>> offset,// order is 0-based
			List<String[]>subsetBuild
			){
		for (int i = 0; i < subsetBuild.size(); i++) {
			
			if (offset.containsKey(i)) {
				offset.get(i).add(order);
			}else {
				List<Integer> temp=new ArrayList<Integer>();
				offset.put(i, temp);
				offset.get(i).add(order);
			}
			order++;
		}
		return offset;
	}
	
	/**
	 * Mate variant: keys are shifted by beforeRead, the number of build SNPs from the current SNP
	 * up to the mate's first one. With SNPs at 100, 150, 300, 320 and a mate covering 300 and 320,
	 * numSNP is 4, beforeRead 2, keys 2 and 3.
	 */
	public SortedMap<Integer, List<Integer>> getOffsetPosition(
			SortedMap<Integer, List<Integer>> offset,
			List<String[]>subsetBuild,
			int numSNP){
		int beforeRead=numSNP-subsetBuild.size();
		for (int i = 0; i < subsetBuild.size(); i++) {
			
			if (offset.containsKey(i+beforeRead)) {
				offset.get(i+beforeRead).add(order);
			}else {
				List<Integer> temp=new ArrayList<Integer>();
				offset.put(i+beforeRead, temp);
				offset.get(i+beforeRead).add(order);
			}
			order++;
		}
		return offset;
	}
	
	/**
	 * For each build SNP in [start, end] on chrN, writes one line per sample pair into entry
	 * chrN_position of chrN+"p.zip": per distance key, the letters and qualities of reads whose
	 * first covered SNP is the current one, or NA. The scan assumes each file is ordered by start;
	 * the archive is left open for writeName.
	 */
	public void pairReadDataCollection(String chrN,int start,int end) throws Exception{
		List<String> sampleID=getTargetSample();
		BufferedReader[] br=new BufferedReader[sampleID.size()];	
		String[] st=new String[sampleID.size()];
		// Per sample, reads taken from the file while looking ahead for a mate, kept only if they
		// cover a build SNP.
		List<List<EntryData>>tempReadList=new ArrayList<List<EntryData>> (); 
		
		for (int i = 0; i < sampleID.size(); i++) {			
			// Columns used are 0 read name, 1 flag text, 2 chromosome, 3 start, 7 mate start, 9
			// bases and 10 qualities; lines before the first one on chrN are skipped.
			br[i]=new BufferedReader(new FileReader(new File(sampleID.get(i)+".flag")));
			st[i]=br[i].readLine();
			
			while (st[i]!=null&&!(st[i].split("\\s+")[2].equals(chrN))) {
				st[i]=br[i].readLine();				
			}
			tempReadList.add(new ArrayList<EntryData>());			
		}
		
		// The chromosome column of build.txt carries a "chr" prefix, so one is added here.
		List<String[]> buildData=getBuildFile(new File("build.txt"),"chr"+chrN,start,end);
		
		dest = new FileOutputStream(chrN+"p.zip");
		outS = new ZipOutputStream(new BufferedOutputStream(dest));
		osw = new OutputStreamWriter(outS);
		
		for (int s = 0; s < buildData.size(); s++) {	
			System.out.println("s="+s);
			int snpPosition=Integer.parseInt(buildData.get(s)[0]);
			
			// one zip entry per SNP, named chr_position
			ZipEntry headings=new ZipEntry(chrN+"_"+snpPosition);
			outS.putNextEntry(headings);
			
			// i advances once here and once more in the k loop, so pairs (0,1), (2,3)... are
			// visited, with bases, qualities and offsets gathered across both members.
			for (int i = 0; i < sampleID.size()-1; i++) {
				System.out.println("i="+i);
				boolean noData=true;
				String baseList="";
				String qualityList="";
				SortedMap<Integer, List<Integer>> offset =new TreeMap<Integer, List<Integer>> ();
				// order restarts per pair so it indexes baseList and qualityList, which grow by
				// one character per SNP collected.
				order=0;
				
				// the two haplotypes of a sample are read from consecutive files
				for (int k = 0; k < 2; k++) {
					i=i+k;
					String[] str=null;					
					if (tempReadList.get(i).isEmpty()) {
						// With nothing buffered, reads ending before the SNP (start + length - 1 <
						// snpPosition) are discarded; str gets the first remaining line, or stays
						// null at end of file.
						while (st[i]!=null&&(Integer.parseInt((str=st[i].split("\\s+"))[3])+str[9].length()-1)<snpPosition) {
							st[i]=br[i].readLine();
						}
					}else {
						str=tempReadList.get(i).get(0).data.split("\\s+");
					}	
					
					if (str!=null&&str[2].equals(chrN)) {
						int position=Integer.parseInt(str[3]);					
						List<String[]> subsetBuild=getSubSetBuild(buildData,position,(position+str[9].length()));
						
						if (subsetBuild!=null) {
							// Throws if the read's first covered SNP lies before the current one.
							if (Integer.parseInt(subsetBuild.get(0)[0])<snpPosition) {
								throw new RuntimeException("first snp position<snpPosition in the build");
							}
						}
						
						// Loops while the current read's first covered SNP is the current one, so
						// each read is counted only at its leftmost SNP, along with every later
						// SNP it covers.
						while (subsetBuild!=null&&Integer.parseInt(subsetBuild.get(0)[0])==snpPosition) {									
							
							System.out.println("snpPosition="+snpPosition);
							noData=false;
							// A read taken from tempReadList leaves the look-ahead line in st[i] unused.
							boolean newST=tempReadList.get(i).isEmpty();
							if (tempReadList.get(i).isEmpty()) {
								// Reads whose flag text contains u, s or f are skipped; those
								// containing pP are taken with their mate, others alone.
								if (!(str[1].contains("u")||str[1].contains("s")||str[1].contains("f"))) {					
									if (str[1].contains("pP")) {
											
											baseList=baseList+getSubString(str[9], subsetBuild, position);
											qualityList=qualityList+getSubQuality(str[10], subsetBuild, position);
											offset=getOffsetPosition(offset, subsetBuild);
										
										String readName=str[0];
										int positionR2=Integer.parseInt(str[7]);
										
										
										// Looks ahead to the mate's start, buffering reads that
										// cover a SNP; this consumes st[i], which ends on the
										// first line starting after the mate.
										while ((st[i]=br[i].readLine())!=null&&Integer.parseInt(st[i].split("\\s+")[3])<=positionR2) {
											
											System.out.println(st[i]);
											int nextPosition=Integer.parseInt(st[i].split("\\s+")[3]);
											List<String[]>subsetBuildtemp=getSubSetBuild(buildData, nextPosition, nextPosition+st[i].split("\\s+")[9].length());
											
											if (subsetBuildtemp!=null) {
												tempReadList.get(i).add(new EntryData(st[i].split("\\s+")[0],st[i]));
											}
										}	
										
										newST=false;
										
										Integer mateIndex;
										// The mate is found by name among buffered reads; its
										// start must equal this read's column 7, and it is removed
										// once used.
										if ((mateIndex=getIndex(tempReadList.get(i),readName))!=null) {
											String[] mate=tempReadList.get(i).get(mateIndex).data.split("\\s+");
											
											if (!mate[3].equals(str[7])) {
												throw new RuntimeException("paired reads position are not matched");
											}
											List<String[]> mateSubsetBuild=getSubSetBuild(buildData, positionR2, positionR2+mate[9].length());
											
											if (mateSubsetBuild!=null) {											
													baseList=baseList+getSubString(mate[9], mateSubsetBuild, positionR2);
													qualityList=qualityList+getSubQuality(mate[10], mateSubsetBuild, positionR2);
													// The count of SNPs from the current one through the
													// mate's last SNP sets the mate's key shift.
													offset=getOffsetPosition(offset, mateSubsetBuild,getSubSetBuildInclude(buildData, snpPosition, Integer.parseInt(mateSubsetBuild.get(mateSubsetBuild.size()-1)[0])).size());
											}	
											tempReadList.get(i).remove((int)mateIndex);
										}
									}else {
										baseList=baseList+getSubString(str[9], subsetBuild, position);
										qualityList=qualityList+getSubQuality(str[10], subsetBuild, position);
										offset=getOffsetPosition(offset, subsetBuild);							
									}
								}
							}//end of tempReadList.get(i).isEmpty()
							

							if (!tempReadList.get(i).isEmpty()){
								System.out.println("tempReadLisNottIsEmpty");
								// The iterator is recreated each step because remove(ed) changes
								// the list, so the head of the buffer is always taken, stopping at
								// the first read that does not start at the current SNP.
								for (Iterator<EntryData> is=tempReadList.get(i).iterator();is.hasNext();is=tempReadList.get(i).iterator()) {//other reads 
									
									EntryData ed = is.next();
									String readName=ed.readName;
									str=ed.data.split("\\s+");
									position=Integer.parseInt(str[3]);
									subsetBuild=getSubSetBuild(buildData, position, position+str[9].length());
									
									if (subsetBuild==null||Integer.parseInt(subsetBuild.get(0)[0])!=snpPosition) {
										break;
									}
									tempReadList.get(i).remove(ed);
									if (!(str[1].contains("u")||str[1].contains("s")||str[1].contains("f"))) {
									if (str[1].contains("pP")) {// same handling as above
										
										baseList=baseList+getSubString(str[9], subsetBuild, position);
										qualityList=qualityList+getSubQuality(str[10], subsetBuild, position);
										offset=getOffsetPosition(offset, subsetBuild);							
										
										

										int positionR2=Integer.parseInt(str[7]);
										
										// Here st[i] is an unread look-ahead line, so it is
										// buffered before the next line is read, unlike the loop
										// above.
										while (st[i]!=null&&Integer.parseInt(st[i].split("\\s+")[3])<=positionR2) {
											
											int nextPosition=Integer.parseInt(st[i].split("\\s+")[3]);
											List<String[]>subsetBuildtemp=getSubSetBuild(buildData, nextPosition, nextPosition+st[i].split("\\s+")[9].length());
										
											if (subsetBuildtemp!=null) {
												tempReadList.get(i).add(new EntryData(st[i].split("\\s+")[0],st[i]));
											}
											st[i]=br[i].readLine();												
										}											
										newST=false;
										
										Integer mateIndex;
										if ((mateIndex=getIndex(tempReadList.get(i),readName))!=null) {
											String[] mate=tempReadList.get(i).get(mateIndex).data.split("\\s+");
											
											if (!mate[3].equals(str[7])) {
												throw new RuntimeException("paired reads position are not matched");
											}
											List<String[]> mateSubsetBuild=getSubSetBuild(buildData, positionR2, positionR2+mate[9].length());
											
											if (mateSubsetBuild!=null) {												
													baseList=baseList+getSubString(mate[9], mateSubsetBuild, positionR2);
													qualityList=qualityList+getSubQuality(mate[10], mateSubsetBuild, positionR2);
													offset=getOffsetPosition(offset, mateSubsetBuild,getSubSetBuildInclude(buildData, snpPosition, Integer.parseInt(mateSubsetBuild.get(mateSubsetBuild.size()-1)[0])).size());
											}	
											tempReadList.get(i).remove((int)mateIndex);
										}
									}else {
										baseList=baseList+getSubString(str[9], subsetBuild, position);
										qualityList=qualityList+getSubQuality(str[10], subsetBuild, position);
										offset=getOffsetPosition(offset, subsetBuild);
									}										
									}
								}
							}
							
							// The next line is read only when the current one was used and no
							// look-ahead happened.
							if (newST) {
								st[i]=br[i].readLine();
							}	
							if (st[i]==null) break;
							
							// Prepares the while test: discards reads ending before the SNP and
							// recomputes the SNPs the next line covers.
							if (tempReadList.get(i).isEmpty()) {						
								str=st[i].split("\\s+");
							
								while (st[i]!=null&&(Integer.parseInt((str=st[i].split("\\s+"))[3])+str[9].length()-1)<snpPosition) {
									st[i]=br[i].readLine();
								}
								position=Integer.parseInt(str[3]);
								subsetBuild=getSubSetBuild(buildData, position, position+str[9].length());
							}														
						}//end of while					
				}				
			}//end of for k
			// Keys come out in ascending distance; each gives a tab-separated triple of letters,
			// qualities and distance. With baseList "ABAAB" and key 0 holding [0,3], the letters
			// are "AA".
			if (!noData) {
				Iterator<Integer> is=offset.keySet().iterator();
				while (is.hasNext()) {
					int distance=is.next();
					String[] dis=getSubPrinting(offset.get(distance), baseList, qualityList);
					osw.write(dis[0]+"\t"+dis[1]+"\t"+distance+"\t");
				}		
				osw.write("\n");
				System.out.println("printing");
			}else{
				// NA when neither member had a read starting at this SNP.
				osw.write("NA\n");
			}			
		}
		
		osw.flush();
		outS.closeEntry();
		}// end of for loop by snps
		
	ZipEntry headings=new ZipEntry("Samples");
	outS.putNextEntry(headings);
	// IDs at even indices, one per pair, as in samtoolsDataCollection.
	for (int i = 0; i < sampleID.size(); i=i+2) {
		osw.write(sampleID.get(i)+"\n");								
		}
	osw.flush();
	outS.closeEntry();
	for (int i = 0; i < sampleID.size(); i++) {
		br[i].close();
	}
	}
	
	/**
	 * Closing outS finishes the archive; nothing more can be written until a collector opens a new
	 * one.
	 */
	public void writeName() throws Exception{// writes the Name entry and closes the archive
		ZipEntry headings=new ZipEntry("Name");
		outS.putNextEntry(headings);
		osw.write("readSeq startPosition readQuality\n");
		osw.write("chr start end snpID\n");
		osw.write("sampleID");
		osw.flush();
		outS.closeEntry();
		outS.close();
	}
		
	/**
	 * Gathers the base and quality characters at the listed indices, in list order.
	 */
	public String[] getSubPrinting(List<Integer> index,String base,String quality){
		String[] temp={"",""};
		for (int i = 0; i < index.size(); i++) {
			temp[0]=temp[0]+base.charAt(index.get(i));
			temp[1]=temp[1]+quality.charAt(index.get(i));
		}
		return temp;	
	}
	
	/**
	 * Returns the index of the last buffered read with this name, or null if none.
	 */
	public Integer getIndex(List<EntryData>l,String target){
		Integer index=null;
		for (int i = 0; i < l.size(); i++) {
			if (l.get(i).readName.equals(target)) {
				index=i;
			}
		}
		return index;
	}
	
	/**
	 * Arguments are the VCF path, the chromosome as it follows "chr" in build.txt, and start and
	 * end positions; outputs go to the working directory. The VCF pass must run first because it
	 * writes build.txt, and each writeName closes the archive the step before it left open.
	 */
	public static void main(String[] args) {	

		try {		
			File vcf=new File(args[0]);
			String chrN=args[1];
			Integer start=Integer.parseInt(args[2]);
			Integer end=Integer.parseInt(args[3]);
			
			CompressReadHapXchr cr= new CompressReadHapXchr();

			cr.samtoolsDataCollection(vcf,new File("./"));	
			
			cr.writeName();
		
			cr.pairReadDataCollection(chrN,start,end);
		
			cr.writeName();
		
		} catch (Exception e) {
			e.printStackTrace();
		}						
	}
}
