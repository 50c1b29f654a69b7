package scanner;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/***************************************************************
 *
 * A Class for encapsulate all the OBD commands and variables 
 * Holds both active and passive parameters and pid's; the cell count and
 * firmware code are used to filter the config pids
 * 
 */

public class ScannerParameterMap {

	/**
	 * Every accepted PID goes into pidMap and also into exactly one of the active or passive
	 * lists, so pidMap is their union.
	 */
	private Vector<ScannerParameter> parameterMap = new Vector<ScannerParameter>();
	private Vector<ScannerPid> pidMap = new Vector<ScannerPid>();
	private Vector<ScannerPid> passivePidMap = new Vector<ScannerPid>();
	private Vector<ScannerPid> activePidMap = new Vector<ScannerPid>();
	private String firmwareCode = "";
	private int cellCount = 0;

        /**
         * Must be set before loadParameters, because the cell count is only read while PIDs are
         * filtered during loading.
         */
        public void setCellCount(int cellCount) {
            this.cellCount = cellCount;
        }

        public int getCellCount() {
            return cellCount;
        }
        
        /**
         * Sets the updated firmware code for comparasion of firmware requirements for
         * the config pids
         * @param firmwareCode the firmware code for the dashboard
         */
        public void setFirmwareCode(String firmwareCode){
            // Like the cell count, this is only read during loadParameters, so a change takes
            // effect on the next load.
            this.firmwareCode = firmwareCode;
        }

        /**
         * Gets the set firmware code
         * @return the firmware code
         */
        public String getFirmwareCode(){
            return firmwareCode;
        }

	/**
	 * To add a new parameter
	 * @param param  reference to the parameter to add
	 * @return false if a parameter with the same name is already present
	 */        
	public boolean addParameter(ScannerParameter param) {       
            boolean found = false;

            // A parameter without a name is refused, because names are the key for duplicate
            // detection and for findParameter.
            if(param.getName() == null ||
            param.getName().equals(""))
                return false;

            Iterator<ScannerParameter> itr;

            itr=parameterMap.iterator();
            while(itr.hasNext()) {
                // Uniqueness is by name across all PIDs, so a second parameter with the same name
                // under another PID is dropped.
                if(param.getName().equals(itr.next().getName())) {
                found=true;
                break;
                }
            }

            if(!found) {
                parameterMap.add(param);                        
                System.out.println("Loaded Parameter: " + param.getName());
                return true;
            }
            return false;
	}
        
	/**
	 * To add a new Pid
	 * @param pid  reference to the pid to add
	 * @return false if an equal pid is already present
	 */        
	public boolean addPid(ScannerPid pid) {                    
            boolean found = false;

            // Only a null name is refused; an empty name is accepted. Duplicates are checked with
            // ScannerPid.equals, and only within the same kind of list.
            if(pid.getName() == null)
                return false;

            Iterator<ScannerPid> itr;

            if(pid instanceof ScannerActivePid)
                itr=activePidMap.iterator();
            else
                itr=passivePidMap.iterator();

            while(itr.hasNext()) {
                if(pid.equals(itr.next())) {
                    found=true;
                    break;
                }
            }

            if(!found) {
                if(pid instanceof ScannerActivePid) {
                    activePidMap.add(pid);
                    System.out.println("Loaded Active PID: " + pid);
                }
                else {
                    passivePidMap.add(pid);
                    System.out.println("Loaded Passive PID: " + pid);
                }
                // pidMap receives only new PIDs, which keeps it free of duplicates that equals()
                // would catch.
                pidMap.add(pid);
                return true;
            }
            else
                return false;
	}
	
	/**
	 * To get the active pid map
	 * @return  reference to active pid map
	 */
	public Vector<ScannerPid> getActivePidMap(){return activePidMap;}
	
	/**
	 * To get the passive pid map
	 * @return  reference to passive pid map
	 */
	public Vector<ScannerPid> getPassivePidMap(){return passivePidMap;}
	
	/**
	 * To get the parameter map
	 * @return  reference to parameter map
	 */
	public Vector<ScannerParameter> getParameterMap(){return parameterMap;}
	
	/**
	 * Clear the parameter map
	 */
	public void clearParameters(){parameterMap.clear();}
	
	/**
	 * Clear the pid map
	 */
	public void clearPids(){pidMap.clear(); activePidMap.clear(); passivePidMap.clear();}

	/**
	 * To load the parameter file & fill the various maps
	 * @param parametersFile  the inputStream containing the parameter file
	 * @return false if the parameter file could not be read or parsed
	 */
	public boolean loadParameters(InputStream parametersFile){
		// Each call adds to the existing maps rather than replacing them; entries already present
		// are skipped as duplicates.
		Document doc = null;
		SAXBuilder sb = new SAXBuilder();
		// Do not resolve external entities or DTDs
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		try {
			doc = sb.build(parametersFile);
		}
		catch (JDOMException e) {      
			System.err.println(e);
			e.printStackTrace();
			return false;
		}
		catch (IOException e) {
			System.err.println(e);
			e.printStackTrace();
			return false;
		}

		List allVars =  doc.getRootElement().getChildren();
		Iterator iter = allVars.iterator();
		while(iter.hasNext()){
			Element el = (Element)iter.next();
			ScannerPid newPid;
			List allAttribs;
			Iterator attrIter;
			// Only ACTIVE_PID and PASSIVE_PID are accepted as top-level elements. Numeric PID
			// attributes are hex, and a malformed number throws NumberFormatException out of this
			// method.
			if(el.getName().equals("ACTIVE_PID")){
				newPid = new ScannerActivePid();
				allAttribs = el.getAttributes();
				attrIter = allAttribs.iterator();
				while(attrIter.hasNext()){
					Attribute newAttr = (Attribute)attrIter.next();
					if(newAttr.getName().equals("ECU")){
						((ScannerActivePid)newPid).setEcu(Integer.parseInt(newAttr.getValue(),16));
					}
					else if(newAttr.getName().equals("NAME")){
						((ScannerActivePid)newPid).setName(newAttr.getValue());
					}
					else if(newAttr.getName().equals("PID")){
						((ScannerActivePid)newPid).setPid(Integer.parseInt(newAttr.getValue(),16));
					}
					else if(newAttr.getName().equals("MODE")){
						((ScannerActivePid)newPid).setMode(Integer.parseInt(newAttr.getValue(),16));
					}
                                        else if(newAttr.getName().equals("MINCODE")){
						((ScannerActivePid)newPid).setMinCode(newAttr.getValue());
					}
                                        else if(newAttr.getName().equals("MAXCODE")){
						((ScannerActivePid)newPid).setMaxCode(newAttr.getValue());
					}
                                        else if(newAttr.getName().equals("MINCELLCOUNT")){
						((ScannerActivePid)newPid).setMinCellCount(newAttr.getValue());
					}
				}
			}
			else if(el.getName().equals("PASSIVE_PID")){
				newPid = new ScannerPassivePid();
				allAttribs = el.getAttributes();
				attrIter = allAttribs.iterator();
				while(attrIter.hasNext()){
					Attribute newAttr = (Attribute)attrIter.next();
					if(newAttr.getName().equals("MESSAGE_ID")){
						((ScannerPassivePid)newPid).setMessageId(Integer.parseInt(newAttr.getValue(),16));
					}
					else if(newAttr.getName().equals("NAME")){
						((ScannerPassivePid)newPid).setName(newAttr.getValue());
					}
					else if(newAttr.getName().equals("LENGTH")){
						((ScannerPassivePid)newPid).setLength(Integer.parseInt(newAttr.getValue(),16));
					}
					else if(newAttr.getName().equals("B0VALUE")){
						((ScannerPassivePid)newPid).setB0Value(Integer.parseInt(newAttr.getValue(),16));
					}
				}
			}
			else {
				// An unknown top-level element is logged and skipped, and the load still returns
				// true.
				System.out.println("loadParameters: Error - Malformed XML file");
				continue;
			}

                        // if the ScannerPid meets the firmware/cell count requirements, then add it
                        //    MinCode and MaxCode bound the firmware code range
                        //      MaxCode or MinCode entries as 0 identify that
                        //      the bound is not used for comparisons
                        //    MinCellCount as 0 disables the cell count check
                        //    An empty firmware code or a cell count of 0 skips the related checks
                        if(
                                (newPid.getMinCode().equals("0") ||
                                firmwareCode.equals("") ||
                                (compareVersion(newPid.getMinCode(),firmwareCode)<=0))
                                &&
                                (newPid.getMaxCode().equals("0") ||
                                firmwareCode.equals("") ||
                                (compareVersion(newPid.getMaxCode(),firmwareCode)>=0))
                                &&
                                (newPid.getMinCellCount().equals("0") ||
                                cellCount <= 0 || Integer.parseInt(newPid.getMinCellCount()) <= cellCount)
                          ){
                                  // Child parameters are read only when the PID passes the filter.
                                  // They are attached even if addPid refused the PID as a
                                  // duplicate.
                                  addPid(newPid);
                                  List paramElements = el.getChildren();
                                  Iterator paramIter = paramElements.iterator();
                                  while(paramIter.hasNext()){
                                          // Reuses el for each child element; the parent is not
                                          // needed after this point.
                                          el = (Element)paramIter.next();
                                          ScannerParameter newParam;
                                          if(el.getName().equals("ACTIVE_PARAMETER")){
                                                  newParam = new ScannerActiveParameter();
                                          }
                                          else if(el.getName().equals("PASSIVE_PARAMETER")){
                                                  newParam = new ScannerPassiveParameter();
                                          }
                                          else{
                                                  // An unknown child element is skipped without
                                                  // affecting its sibling parameters.
                                                  System.out.println("loadParameters: Error - Malformed XML file");
                                                  continue;
                                          }
                                          List paramAttribs = el.getAttributes();
                                          Iterator paramAttrIter = paramAttribs.iterator();
                                          while(paramAttrIter.hasNext()){
                                                  Attribute paramAttr = (Attribute)paramAttrIter.next();
                                                  if(paramAttr.getName().equals("NAME")){
                                                          newParam.setName(paramAttr.getValue());
                                                  }
                                                  else if(paramAttr.getName().equals("DESC")){
                                                          newParam.setDescription(paramAttr.getValue());
                                                  }
                                                  else if(paramAttr.getName().equals("OFFSET")){
                                                          // Unlike the PID attributes, OFFSET, LENGTH, SIGN,
                                                          // PRECISION, ENDIAN, YESNO and HIDDEN are decimal.
                                                          // MASK alone among parameter attributes is hex.
                                                          newParam.setOffset(Integer.parseInt(paramAttr.getValue()));
                                                  }
                                                  else if(paramAttr.getName().equals("LENGTH")){
                                                          newParam.setLength(Integer.parseInt(paramAttr.getValue()));
                                                  }
                                                  else if(paramAttr.getName().equals("MINVALUE")){
                                                          newParam.setMinValue(Double.parseDouble(paramAttr.getValue()));
                                                  }
                                                  else if(paramAttr.getName().equals("MAXVALUE")){
                                                          newParam.setMaxValue(Double.parseDouble(paramAttr.getValue()));
                                                  }
                                                  else if(paramAttr.getName().equals("SIGN")){
                                                          newParam.setSignedBit(Integer.parseInt(paramAttr.getValue()));
                                                  }
                                                  else if(paramAttr.getName().equals("MASK")){
                                                          newParam.setMask(Integer.parseInt(paramAttr.getValue(),16));
                                                  }
                                                  else if(paramAttr.getName().equals("SCALE")){
                                                          newParam.setScale(Double.parseDouble(paramAttr.getValue()));
                                                  }
                                                  else if(paramAttr.getName().equals("PRECISION")){
                                                          newParam.setPrecision(Integer.parseInt(paramAttr.getValue()));
                                                  }
                                                  else if(paramAttr.getName().equals("UNIT")){
                                                          newParam.setUnit(paramAttr.getValue());
                                                  }
                                                  else if(paramAttr.getName().equals("ENDIAN")){
                                                          newParam.setEndian(Integer.parseInt(paramAttr.getValue()));
                                                  }
                                                  else if(paramAttr.getName().equals("YESNO")){
                                                          newParam.setYesno(Integer.parseInt(paramAttr.getValue()));
                                                  }
                                                  else if(paramAttr.getName().equals("HIGHWORD")){
                                                          // HIGHWORD looks up by description and sees only
                                                          // parameters loaded earlier, so the referenced
                                                          // parameter must appear before this one in the file;
                                                          // otherwise the link is null.
                                                          newParam.setHighWordParameter(findParameterDesc(paramAttr.getValue()));
                                                  }
                                                  else if(paramAttr.getName().equals("HIDDEN")){
                                                          newParam.setHidden(Integer.parseInt(paramAttr.getValue()));
                                                  }
                                                  else if(paramAttr.getName().equals("ADDVALUE")){
                                                          newParam.setAddValue(Double.parseDouble(paramAttr.getValue()));
                                                  }
                                          }
                                          // Binds the parameter to the PID object just built,
                                          // which may be a duplicate that addPid did not store.
                                          newParam.setPid(newPid);
                                          addParameter(newParam);
                                  }
                        }
		}
		return true;
	}
	
	/**
	 * Finds and returns the requested parameter searching by name
	 * @param  name the name of the parameter to return
	 * @return reference to the found parameter, if a parameter with the name 
	 * provided is not found returns null
	 */
	public ScannerParameter findParameter(String name){
		Iterator<ScannerParameter> iter = parameterMap.iterator();
		while(iter.hasNext()){
			ScannerParameter param = (ScannerParameter)iter.next();
			// A stored parameter always has a non-null name, because addParameter refuses nulls.
			if(param.getName().equals(name))
				return param;
		}
		return null;
	}

	/**
	 * Finds and returns the requested parameter searching by description
	 * @param  name the description of the parameter to return
	 * @return reference to the found parameter, if a parameter with the description
	 * provided is not found returns null
	 */
	public ScannerParameter findParameterDesc(String name){
		Iterator<ScannerParameter> iter = parameterMap.iterator();
		while(iter.hasNext()){
			ScannerParameter param = (ScannerParameter)iter.next();
			// Returns the first match, so if two parameters share a description, later ones cannot
			// be found this way.
			if(param.getDescription().equals(name))
				return param;
		}
		return null;
	}

	/**
	 * Finds and returns the requested pid searching by name
	 * @param  name the name of the pid to return
	 * @return reference to the found pid, if a pid with the name 
	 * provided is not found returns null
	 */
	public ScannerPid findPid(String name){
		Iterator<ScannerPid> iter = pidMap.iterator();
		while(iter.hasNext()){
			ScannerPid pid = iter.next();
			if(pid.getName().equals(name))
				return pid;
		}
		return null;
	}
	
	/**
	 * To get an iterator for the parameter set
	 * @return iterator for the parameter set
	 */
	public Iterator iterator(){
		// The iterator is over the live Vector, so loading while iterating can throw
		// ConcurrentModificationException.
		return parameterMap.iterator();
	}

        /**
         * Compares two version strings.
         *
         * Use this instead of String.compareTo() for a non-lexicographical
         * comparison that works fro version strings. e.g. "1.10".compareTo("1.6").
         *
         * @note It does not work if "1.10" is supposed to be equal to "1.10.0".
         *
         * @param v1 a string of ordinal numbers separated by decimal points.
         * @param v2 a string of ordinal numbers separated by decimal points.
         * @return The result is a negative integer if v1 is _numerically_ less than v2.
         *         The result is a positive integer if v1 is _numerically_ greater than v2.
         *         The result is zero if the strings are _numerically_ equal.
         */
        private static int compareVersion(String v1, String v2)
        {
            // Both strings are padded part by part and then compared as text. For example "1.10"
            // becomes "   1  10" and "1.6" becomes "   1   6", so "1.10" sorts after "1.6".
            String s1 = normalisedVersion(v1);
            String s2 = normalisedVersion(v2);
            int cmp = s1.compareTo(s2);
            // cmpStr is computed but never used.
            String cmpStr = cmp < 0 ? "<" : cmp > 0 ? ">" : "==";
            return cmp;
        }

        /**
         * Normalise a version
         *
         * @param version the version string with ordinal numbers
         * @return the normalised version string with each part padded with leading spaces
         */
        private static String normalisedVersion(String version) {
            return normalisedVersion(version, ".", 4);
        }

        /**
         * Normalise a version
         *
         * @param version the version string with ordinal numbers
         * @return the normalised version string with each part padded with leading spaces
         * @param sep separator between the ordinal numbers
         * @param maxWidth the width each ordinal number is padded to
         */
        private static String normalisedVersion(String version, String sep, int maxWidth) {
            // The separator is matched literally, so "." means a dot and not the regex wildcard.
            String[] split = Pattern.compile(sep, Pattern.LITERAL).split(version);
            StringBuilder sb = new StringBuilder();
            for (String s : split) {
                // Each part is right-aligned to a width of 4. A part longer than 4 characters is
                // not truncated, which shifts alignment and can make the order wrong, and
                // non-digit characters compare by character code.
                sb.append(String.format("%" + maxWidth + 's', s));
            }
            return sb.toString();
        }

}
