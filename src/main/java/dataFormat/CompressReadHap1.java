/*
 * Turns a VCF and per-sample read files into zip archives for haplotype work.
 * samtoolsDataCollection writes build.txt, a table of single-base SNPs, and one archive per
 * chromosome whose entries are the SNP IDs plus Samples and Name entries. pairReadDataCollection
 * reads build.txt back and writes <chrN>p.zip, with one entry per SNP. Each entry holds, per
 * sample line, the A/B calls and qualities of every read or read pair whose first covered SNP is
 * that one. The fields dest, outS and osw hold the archive being written and are shared across
 * methods, so each collection step must be followed by writeGenotypeName or writeName, which add
 * the Name entry and close the archive, as main does.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CompressReadHap1 {
	/**
	 * The current archive: dest is its file, outS the zip stream over it and osw the character
	 * writer over outS. All entry text goes through osw, so osw must be flushed before
	 * outS.closeEntry or the text would land in the next entry.
	 */
	FileOutputStream dest;
	ZipOutputStream outS;
	OutputStreamWriter osw;
	/**
	 * Running index into a sample line's baseList and qualityList. It is reset to 0 per line and
	 * advanced once per SNP by getOffsetPosition, which keeps it equal to baseList's length.
	 */
	int order;

	/**
	 * Reads sample IDs and the VCF, writing build.txt to the working directory and a
	 * <chromosome>.zip per chromosome under outputDir. The archive name is the text after the
	 * first 'r' of the chromosome field, or the whole field if it has none: "chr18" gives 18.zip,
	 * and "18" also gives 18.zip.
	 */
	public void samtoolsDataCollection(File vcf,File outputDir,File sampleIDfile,boolean simulateXchr)throws Exception{
		List<String> sampleID=getSampleID(sampleIDfile);
		PrintStream ps=new PrintStream(new BufferedOutputStream(new FileOutputStream(new File("build.txt"))));
		BufferedReader br=new BufferedReader(new FileReader(vcf));
		String st;
		String ATGC="ATGC";
		while((st=br.readLine()).charAt(0)=='#'&&st.charAt(1)=='#');
		Map<String,Integer>sampleIDheadline=new HashMap<String, Integer>();
		String[] headline=st.split("\\s+");
		// In VCF layout, columns from index 9 on are sample names; each is mapped to its column
		// index.
		for(int h=9;h<headline.length;h++){
			sampleIDheadline.put(headline[h],h);
		}
		String chr=null;
		while((st=br.readLine())!=null){
			String[] str=st.split("\\s+");
			if(chr==null){
				chr=str[0];				
				if(str[0].split("r").length==1){	
					dest=new FileOutputStream(outputDir.getAbsolutePath()+'/'+str[0].split("r")[0]+".zip");
				}else{
					dest=new FileOutputStream(outputDir.getAbsolutePath()+'/'+str[0].split("r")[1]+".zip");
				}
				outS=new ZipOutputStream(new BufferedOutputStream(dest));
				osw=new OutputStreamWriter(outS);
			}else{
				// A new chromosome closes the previous archive with its Samples and Name entries, so
				// records must be grouped by chromosome. Seeing a name again truncates its file.
				if(!str[0].equals(chr)){
					chr=str[0];
					outS.putNextEntry(new ZipEntry("Samples"));
					// With simulateXchr only every other sample is listed (indices 0, 2, ...),
					// stopping before the last index: 5 samples give 0 and 2.
					for(int i=0;i<sampleID.size()-(simulateXchr?1:0);i+=(simulateXchr?2:1)){
						osw.write(sampleID.get(i)+"\n");
					}
					osw.flush();
					outS.closeEntry();
					writeGenotypeName();
					if(str[0].split("r").length==1){
						dest=new FileOutputStream(outputDir.getAbsolutePath()+'/'+str[0].split("r")[0]+".zip");
					}else{
						dest=new FileOutputStream(outputDir.getAbsolutePath()+'/'+str[0].split("r")[1]+".zip");
					}
					outS=new ZipOutputStream(new BufferedOutputStream(dest));
					osw=new OutputStreamWriter(outS);
				}
			}			
			// Only records whose ref and alt are each a single letter from A, C, G, T become SNPs;
			// others get no entry and no build row.
			if(str[3].length()==1&&ATGC.contains(str[3])&&str[4].length()==1&&ATGC.contains(str[4])){
				if(str[0].split("r").length==1){				
					// The build row is chromosome, the position twice as start and end, the ID
					// chr_position, and ref followed by alt, e.g. chr18 500 500 chr18_500 AG.
					// getBuildFile and getSubString later read back the position and the ref
					// letter.
					ps.println("chr"+str[0]+"\t"+str[1]+"\t"+str[1]+"\t"+chr+"_"+str[1]+"\t"+str[3]+str[4]);
				}else{
					ps.println(str[0]+"\t"+str[1]+"\t"+str[1]+"\t"+chr+"_"+str[1]+"\t"+str[3]+str[4]);
				}
				// The SNP gets an entry named by its ID with no content; only the name carries
				// data.
				ZipEntry headings=new ZipEntry(chr+"_"+str[1]);
				outS.putNextEntry(headings);
			}
			osw.flush();
			outS.closeEntry();		
		}
		ps.close();
		br.close();
		// The last archive stays open for writeGenotypeName.
		ZipEntry headings=new ZipEntry("Samples");
		outS.putNextEntry(headings);
		// Same sample listing as on a chromosome change, written into the last archive.
		if(simulateXchr){
			for(int i=0;i<sampleID.size()-1;i+=2){
				osw.write(sampleID.get(i)+"\n");
			}
		}else{
			for(int i=0;i<sampleID.size();i++){
				osw.write(sampleID.get(i)+"\n");
			}
		}
		osw.flush();
		outS.closeEntry();

	}
	/**
	 * Adds the Name entry describing the layout, then closes outS, which finishes the zip and
	 * closes dest. It must run once for each archive that samtoolsDataCollection leaves open, and
	 * osw cannot be used again until a new archive is opened.
	 */
	public void writeGenotypeName()throws Exception{
		ZipEntry headings=new ZipEntry("Name");
		outS.putNextEntry(headings);
		osw.write("genotype\n");
		osw.write("chr start end snpID\n");
		osw.write("sampleID");
		osw.flush();
		outS.closeEntry();
		outS.close();
	}
	/**
	 * Each line, empty ones included, is one sample ID, kept in file order. That order decides the
	 * sample lines and the <id>.flag files opened.
	 */
	public List<String> getSampleID (File f)throws Exception{
		List<String> sampleID=new ArrayList<String>();
		BufferedReader br=new BufferedReader(new FileReader(f));
		String st;
		while((st=br.readLine())!=null){
			sampleID.add(st);
		}
		br.close();
		return sampleID;
	}
	/**
	 * Returns {position, alleles} for build rows whose chromosome column equals chr exactly and
	 * whose position lies in [start, end] inclusive, in file order. Column 1 must parse as an int.
	 */
	public List<String[]> getBuildFile(File f,String chr,int start,int end)throws Exception{
		List<String[]> buildData=new ArrayList<String[]>();
		BufferedReader br=new BufferedReader(new FileReader(f));
		String st;
		while((st=br.readLine())!=null){
			String[] str=st.split("\\s+");
			if(str[0].equals(chr)&&Integer.parseInt(str[1])>=start&&Integer.parseInt(str[1])<=end){
				buildData.add(new String[]{str[1],str[4]});
			}
		}
		br.close();
		return buildData;
	}
	/**
	 * Returns build SNPs in the half-open range [start, end), or null when there are none. It is
	 * called with a read's start and start+length, so a 50-base read at 100 takes SNPs at 100 to
	 * 149. Callers test for null, not empty.
	 */
	public List<String[]> getSubSetBuild(List<String[]> build,int start,int end){
		List<String[]> subsetBuild=new ArrayList<String[]>();
		for(int i=0;i<build.size();i++){
			Integer position=Integer.parseInt(build.get(i)[0]);
			if(start<=position&&position<end){
				subsetBuild.add(build.get(i));
			}			
			
		}
		if(subsetBuild.size()==0){
			return null;
		}else{
			return subsetBuild;
		}

	}
	/**
	 * Same as getSubSetBuild but with end included; used to count SNPs from the current one
	 * through a mate's last SNP.
	 */
	public List<String[]> getSubSetBuildInclude(List<String[]> build,int start,int end){
		List<String[]> subsetBuild=new ArrayList<String[]>();
		for(int i=0;i<build.size();i++){
			Integer position=Integer.parseInt(build.get(i)[0]);
			if(start<=position&&position<=end){
				subsetBuild.add(build.get(i));
			}			
			
		}
		if(subsetBuild.size()==0){
			return null;
		}else{
			return subsetBuild;
		}

	}
	
	/**
	 * Codes each SNP the read covers as A when the read base equals the reference (first allele
	 * letter) and B otherwise, indexing the sequence by SNP position minus read start. A read at
	 * 100 with SNP 103, ref G and base T at index 3 gives B. Gives one letter per SNP, matching
	 * getSubQuality and getOffsetPosition.
	 */
	public String getSubString(String fullString,List<String[]> subsetBuild,int position){
		String sub="";
		for(int i=0;i<subsetBuild.size();i++){
			char ref=subsetBuild.get(i)[1].charAt(0);
			char obs=fullString.charAt((Integer.parseInt(subsetBuild.get(i)[0])-position));
			if(obs==ref){
				sub+="A";
			}else{
				sub+="B";
			}
		}

		return sub;
	}
	/**
	 * Takes quality characters at the same offsets as getSubString, so both strings stay aligned.
	 */
	public String getSubQuality(String fullString,List<String[]> subsetBuild,int position){
		String sub="";
		for(int i=0;i<subsetBuild.size();i++){
			sub+=(fullString.charAt((Integer.parseInt(subsetBuild.get(i)[0])-position)));
			
		}
		
		return sub;
	}
	/**
	 * Maps each SNP's index within subsetBuild to the order values of its characters. Callers pass
	 * a subset starting at the current SNP, so key i means the i-th SNP from it. Example: with
	 * order at 3 and two SNPs, it adds 3 under key 0 and 4 under key 1, leaving order at 5.
	 */
	public SortedMap<Integer,List<Integer>> getOffsetPosition(SortedMap<Integer,List<Integer>> offset,List<String[]> subsetBuild){
		for(int i=0;i<subsetBuild.size();i++){
			if(offset.containsKey(i)){
				offset.get(i).add(order);
			}else{
				List<Integer> temp=new ArrayList<Integer>();
				offset.put(i,temp);
				offset.get(i).add(order);
			}
			order++;
		}
		return offset;
	}
	
	/**
	 * Mate version: keys are shifted to count from the current SNP, not the mate's first SNP.
	 * numSNP is the SNP count from the current SNP through the mate's last. With SNPs at 100, 130,
	 * 160, 500 and 520, current 100 and a mate covering 500 and 520, numSNP is 5, beforeRead is 3
	 * and the keys are 3 and 4.
	 */
	public SortedMap<Integer, List<Integer>> getOffsetPosition(
			SortedMap<Integer, List<Integer>> offset,
			List<String[]> subsetBuild,int numSNP) {
		int beforeRead=numSNP-subsetBuild.size();
		for(int i=0;i<subsetBuild.size();i++){
			if(offset.containsKey(i+beforeRead)){
				offset.get(i+beforeRead).add(order);
			}else{
				List<Integer> temp=new ArrayList<Integer>();
				offset.put(i+beforeRead,temp);
				offset.get(i+beforeRead).add(order);
			}
			order++;
		}
		return offset;
	}

	
	/**
	 * Writes <chrN>p.zip, one entry per build SNP of "chr"+chrN in [start, end]. Each <id>.flag
	 * file is read forward only, so its reads must be sorted by start. A read is consumed at the
	 * first SNP it covers, and reads fetched ahead while seeking a mate are parked per sample in
	 * tempReadList. Flag columns used: 0 read name, 1 flag letters, 2 chromosome, 3 start, 7 mate
	 * start, 9 sequence, 10 qualities.
	 */
	public void pairReadDataCollection(String chrN,File sampleIDfile,int start,int end,boolean simulateXchr)throws Exception{
		
		List<String> sampleID=getSampleID(sampleIDfile);
		Integer sampleSize=sampleID.size();
		Integer samplesPerLine=1;
		// Here samples i and i+1 share a line: the inner loop visits both and the final i++ steps past
		// them. 4 samples give (0,1) and (2,3).
		if(simulateXchr){
			// Subtracting one keeps a pair from starting at the last index: 5 samples give lines
			// (0,1) and (2,3).
			sampleSize=sampleID.size()-1;
			samplesPerLine=2;
		}
		BufferedReader[] br=new BufferedReader[sampleID.size()];
		String[] st=new String[sampleID.size()];
		//setup the list for temp reads
		List<List<EntryData>> tempReadList=new ArrayList<List<EntryData>>();
		for(int i=0;i<sampleID.size();i++){
			br[i]=new BufferedReader(new FileReader(new File(sampleID.get(i)+".flag")));
			st[i]=br[i].readLine();			
			// Each reader starts at its first line on chrN; these files name the chromosome
			// without the chr prefix used in build.txt.
			while(st[i]!=null&&!(st[i].split("\\s+")[2].equals(chrN))){
				st[i]=br[i].readLine();
			}
			tempReadList.add(new  ArrayList<EntryData>());
		}
		// build.txt is the file samtoolsDataCollection wrote, so that step must run first in the
		// same directory.
		List<String[]> buildData=getBuildFile(new File("build.txt"),"chr"+chrN,start,end);
			dest=new FileOutputStream(chrN+"p.zip");
			outS=new ZipOutputStream(new BufferedOutputStream(dest));
			osw=new OutputStreamWriter(outS);	
			for(int s=0;s<buildData.size();s++){
				int snpPosition=Integer.parseInt(buildData.get(s)[0]);
				ZipEntry headings=new ZipEntry(chrN+"_"+snpPosition);
				outS.putNextEntry(headings);
				int i=0;
				while(i<sampleSize){					
					boolean noData=true;

					String baseList="";
					String qualityList="";
					// Per sample line, baseList and qualityList collect one character per covered
					// SNP from every read used, and offset groups their indices by SNP distance
					// from the current SNP.
					SortedMap<Integer,List<Integer>> offset=new TreeMap<Integer,List<Integer>>();
					order=0;
					for(int k=0;k<samplesPerLine;k++){						
						i+=k;
                         //read the flag to find which read cover that position
						String[] str=null;
						// A parked read is taken before the stream; otherwise reads ending before
						// the SNP (start+length-1 < snpPosition) are skipped.
						if(!tempReadList.get(i).isEmpty()){
							str=tempReadList.get(i).get(0).data.split("\\s+");
						}else{
							while(st[i]!=null&&Integer.parseInt((str=st[i].split("\\s+"))[3])+str[9].length()-1<snpPosition){
								st[i]=br[i].readLine();
							} 
						}
						//skip reads that are not on the current chromosome
						if(str==null||!str[2].equals(chrN)){	
							continue;							
						}else{
							System.out.println(str[0]+":"+st);
							//get the start position of the current read
							int position=Integer.parseInt(str[3]);
					
							List<String[]> subsetBuild=getSubSetBuild(buildData,position,position+str[9].length());
							// Every read must be used at its first covered SNP, so a read whose
							// first SNP lies before the current one breaks the ordering rule.
							if(subsetBuild!=null&&Integer.parseInt(subsetBuild.get(0)[0])<snpPosition){
								throw new RuntimeException("first snp position<snpPosition in the build");
							}
							//117	u	chr18r	76800007	99	15M1D36M1I48M	=	76800124	258	CTCAGATCACCCTCTGGACATTACAGAGAAAGACACGGTACTTCCCCCTCCTGAGATTCAGGAACTCC	>>>>>9<<=;>>><;==>=<:>(==9;9<9=?69722425212;:=><;?:112-5::61139<??=	XA0:Z:X38511f54d5A_54C_67431A1_29d3Y38_{a}133b54d0A_54C_67431A1_29d3Y0_{X}7d50Y24_{a}31b50Y6_{X}20b0Y0_{X}183b50Y1C_{a}XT	X0:i:2	X1:i:1	XM:i:1	XN:i:0	XO:i:0	XG:i:0	NM:i:1	MD:Z:0G42	YS:i:-1	YT:Z:UU

							while(subsetBuild!=null&&Integer.parseInt(subsetBuild.get(0)[0])==snpPosition){
								//get the new read
								noData=false;
								// A read taken from tempReadList leaves the look-ahead line in st[i] unused.
								boolean newST=tempReadList.get(i).isEmpty();
								// Reads whose flag letters include u, s or f are not used, but
								// newST still lets the stream move past them.
								if(tempReadList.get(i).isEmpty()&&!str[1].contains("u")&&!str[1].contains("s")&&!str[1].contains("f")){
									if(str[1].contains("pP")){									
										//get the baseList and qualityList for the current position
										baseList+=getSubString(str[9],subsetBuild,position);
										qualityList+=getSubQuality(str[10],subsetBuild,position);
										offset=getOffsetPosition(offset,subsetBuild);
										//find the paired read, mostly the following one 
										String readName=str[0];
										int positionR2=Integer.parseInt(str[7]);									
										// Reads ahead up to the mate start, parking reads that
										// cover any SNP. The loop stops at the first line past the
										// mate, on another chromosome, or at end of file. That
										// line stays in st[i] as the next unread read, which is
										// why newST is cleared.
										while((st[i]=br[i].readLine())!=null&&Integer.parseInt(st[i].split("\\s+")[3])<=positionR2&&st[i].split("\\s+")[2].equals(chrN)){
											int nextPosition=Integer.parseInt(st[i].split("\\s+")[3]);	
											List<String[]> subsetBuildtemp=getSubSetBuild(buildData,nextPosition,nextPosition+st[i].split("\\s+")[9].length());
											if(subsetBuildtemp!=null){
												tempReadList.get(i).add(new EntryData(st[i].split("\\s+")[0],st[i]));
											}
										}									
										newST=false;
										//find the content of this index
										Integer mateIndex=null;
										// The mate is the last parked read with the same name; its
										// start must equal this read's mate-start column.
										if((mateIndex=getIndex(tempReadList.get(i),readName))!=null){
											String[] mate=tempReadList.get(i).get(mateIndex).data.split("\\s+");
											//first for read 2 added all the snps
											if(!mate[3].equals(str[7])){
												throw new RuntimeException("paired reads position are not matched");
											}
											List<String[]> mateSubsetBuild=getSubSetBuild(buildData,positionR2,positionR2+mate[9].length());
											if(mateSubsetBuild!=null){
												baseList+=getSubString(mate[9],mateSubsetBuild,positionR2);
												qualityList+=getSubQuality(mate[10],mateSubsetBuild,positionR2);
												// The mate's keys count SNPs from the current one
												// through the mate's last SNP, so both reads' bases
												// at one SNP share a key.
												offset=getOffsetPosition(offset,mateSubsetBuild,getSubSetBuildInclude(buildData,snpPosition,Integer.parseInt(mateSubsetBuild.get(mateSubsetBuild.size()-1)[0])).size());
											}
											tempReadList.get(i).remove(mateIndex.intValue());
										}	
										
									}else{
										//single read, no mate to add
										baseList+=getSubString(str[9],subsetBuild,position);
										qualityList+=getSubQuality(str[10],subsetBuild,position);
										offset=getOffsetPosition(offset,subsetBuild);
									}									
								}
								// Parked reads whose first SNP is the current one are used now.
								// Reads are parked only if they cover a SNP, so subsetBuild is
								// never null for them.
								if(!tempReadList.get(i).isEmpty()){
									Iterator<EntryData> is=tempReadList.get(i).iterator();
									while(is.hasNext()){
										EntryData ed=is.next();
										//add the information covered by ed reads
										String readName=ed.readName;
										str=ed.data.split("\\s+");
										position=Integer.parseInt(str[3]);
										subsetBuild=getSubSetBuild(buildData,position,position+str[9].length());
										if(Integer.parseInt(subsetBuild.get(0)[0])==snpPosition){
											tempReadList.get(i).remove(ed);
											if(!str[1].contains("u")&&!str[1].contains("s")&&!str[1].contains("f")){
												if(str[1].contains("pP")){									
													//get the baseList and qualityList for the current position
													baseList+=getSubString(str[9],subsetBuild,position);
													qualityList+=getSubQuality(str[10],subsetBuild,position);
													offset=getOffsetPosition(offset,subsetBuild);
													//find the paired read, mostly the following one 
													int positionR2=Integer.parseInt(str[7]);									
													// Here st[i] already holds an unused line, so it is
													// tested before the next line is read, unlike the
													// read-ahead for a stream read.
													while(st[i]!=null&&Integer.parseInt(st[i].split("\\s+")[3])<=positionR2&&st[i].split("\\s+")[2].equals(chrN)){
														int nextPosition=Integer.parseInt(st[i].split("\\s+")[3]);
														List<String[]> subsetBuildtemp=getSubSetBuild(buildData,nextPosition,nextPosition+st[i].split("\\s+")[9].length());
														if(subsetBuildtemp!=null){
															tempReadList.get(i).add(new EntryData(st[i].split("\\s+")[0],st[i]));
														}
														st[i]=br[i].readLine();
													}									
													newST=false;
													//find the content of this index
													Integer mateIndex=null;
													if((mateIndex=getIndex(tempReadList.get(i),readName))!=null){
														String[] mate=tempReadList.get(i).get(mateIndex).data.split("\\s+");
														//first for read 2 added all the snps
														if(!mate[3].equals(str[7])){
															throw new RuntimeException("paired reads position are not matched");
														}
														List<String[]> mateSubsetBuild=getSubSetBuild(buildData,positionR2,positionR2+mate[9].length());
														if(mateSubsetBuild!=null){
															baseList+=getSubString(mate[9],mateSubsetBuild,positionR2);
															qualityList+=getSubQuality(mate[10],mateSubsetBuild,positionR2);
															offset=getOffsetPosition(offset,mateSubsetBuild,getSubSetBuildInclude(buildData,snpPosition,Integer.parseInt(mateSubsetBuild.get(mateSubsetBuild.size()-1)[0])).size());
														}
														tempReadList.get(i).remove(mateIndex.intValue());
													}	
													
												}else{
													//single read, no mate to add
													baseList+=getSubString(str[9],subsetBuild,position);
													qualityList+=getSubQuality(str[10],subsetBuild,position);
													offset=getOffsetPosition(offset,subsetBuild);
												}									
											}
											//restart the iteration since the list was changed
											is=tempReadList.get(i).iterator();
										}										
									}
								}
								// The stream moves on only for a read taken from it with no
								// read-ahead.
								if(newST){
									st[i]=br[i].readLine();
								}
								if(st[i]==null) break;
								// With nothing parked, the next stream read that reaches the SNP
								// becomes the candidate; the loop goes on while its first SNP is
								// the current one.
								if(st[i]!=null&&tempReadList.get(i).isEmpty()){
									while(st[i]!=null&&Integer.parseInt((str=st[i].split("\\s+"))[3])+str[9].length()-1<snpPosition){
										st[i]=br[i].readLine();
									} 
									position=Integer.parseInt(str[3]);
									subsetBuild=getSubSetBuild(buildData,position,position+str[9].length());									
								}
							}
						}	
					}					
					// Writes one tab-separated line per sample line: for each SNP distance in
					// ascending order, its bases, its qualities and the distance. Example: offset
					// {0:[0,2], 1:[1]} with baseList ABA and qualities IIH gives AA IH 0 B I 1. A
					// line with no read at the SNP is NA.
					if(!noData){							
						System.out.println(offset.size()+":"+headings);
						Iterator<Integer> is=offset.keySet().iterator();		
						while(is.hasNext()){								
							int distance=is.next();
							String[] dis=getSubPrinting(offset.get(distance),baseList,qualityList);
							osw.write(dis[0]+"\t"+dis[1]+"\t"+distance+"\t");
						}
						osw.write("\n");
					}else{
						osw.write("NA\n");
					}		
					i++;
				}
				
					osw.flush();
					outS.closeEntry();		
			}

		ZipEntry headings=new ZipEntry("Samples");
		outS.putNextEntry(headings);
		// With simulateXchr every even index is listed, the last one included: 5 samples give 0, 2
		// and 4.
		if(simulateXchr){
			for(int i=0;i<sampleID.size();i+=2){
				osw.write(sampleID.get(i)+"\n");
			}
		}else{
			for(int i=0;i<sampleID.size();i++){
				osw.write(sampleID.get(i)+"\n");
			}
		}
		osw.flush();
		outS.closeEntry();
		for(int i=0;i<sampleID.size();i++){
			br[i].close();
		}
	}

	/**
	 * Adds the read-data Name entry and closes the archive left open by pairReadDataCollection.
	 */
	public void writeName()throws Exception{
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
	 * Collects the base and quality characters at the given indices, in list order.
	 */
	public String[] getSubPrinting(List<Integer>index,String base,String quality){
		String[] temp={"",""};
		for(int i=0;i<index.size();i++){
			temp[0]+=base.charAt(index.get(i));
			temp[1]+=quality.charAt(index.get(i));	
		}		
		return temp;
	}
	// get the last index of the entry with the given read name
	public Integer getIndex(List<EntryData> l,String target){
		Integer index=null;
		for (int i=0;i<l.size();i++){
			if(l.get(i).readName.equals(target)){
				index=i;
			}
		}
		return index;
	}

	/**
	 * Takes as arguments the VCF, the chromosome for read data, the sample ID file, and start and
	 * end. The steps run in this order because the read step reads build.txt and each archive must
	 * be closed by its Name writer.
	 */
	public static void main(String[] args) {	
		try{
			
			File vcf=new File(args[0]);
			String chrN=args[1];
			File sampleIDfile=new File(args[2]);
			Integer start=Integer.parseInt(args[3]);
			Integer end=Integer.parseInt(args[4]);
			CompressReadHap1 cr= new CompressReadHap1();
			cr.samtoolsDataCollection(vcf, new File("./"),sampleIDfile,false);
			cr.writeGenotypeName();
			cr.pairReadDataCollection(chrN,sampleIDfile, start, end,false);
			cr.writeName();
		}catch(Exception exc){
			exc.printStackTrace();
		}
	}

}
