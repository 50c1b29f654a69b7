/*
 * Loads a catalog of third-party CAN bus devices from devices.xml inside thirdParty.zip, groups
 * them by category, and adds or removes a device's custom messages and flags on a BmsProfile.
 * loadThirdPartyDevices has to run first, because it fills the category list that the tree
 * builder, the lookups, the enable and remove methods and refreshEnabledDevices all read. Each
 * device names another XML entry in the same archive. That entry is parsed with JDOM, printed back
 * to text and decoded by XMLDecoder into a BmsProfile, whose five custom messages and four custom
 * flags are compared slot by slot with the battery profile. Enable and remove ask the user through
 * Swing dialogs and hand back the profile they were given, while refreshEnabledDevices ticks or
 * clears tree checkboxes by whether a device's messages and flags are already present.
 */
package dalderen;

import SolsaTec.CheckTreeManager;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class ThirdPartyDeviceManager 
{
  /**
   * Taken from the root element's REVISION attribute by loadThirdPartyDevices. It is set to 0 when
   * the attribute is absent and left unchanged when the value fails to parse.
   */
  private double revision = 0;
  /**
   * Holds categories in the order their CATEGORY elements appear. Each load appends to this list
   * without clearing it, so a second call to loadThirdPartyDevices adds a second copy of every
   * category.
   */
  ArrayList<ThirdPartyCategory> 	thirdPartyCategories = new ArrayList<ThirdPartyCategory>();
  
  ArrayList<ThirdPartyDevice> enabledDevices = new ArrayList<ThirdPartyDevice>();
  
  /**
   * One PACKV_MESG element of a device: which byte of which custom message refreshEnabledDevices
   * rewrites, and the divisor it applies there.
   */
  public class ThirdPartyPackvMesg
  {
	  /**
	   * Parsed from the ID attribute as hexadecimal, so "1A" gives 26. It is compared against
	   * custom message ids.
	   */
	  public int mesgId = 0x0;
	  /**
	   * Byte index within the message, parsed as decimal from BYTE. It is passed as the index
	   * argument to setMult, setType and setDiv.
	   */
	  public int byteId = 0;
	  /**
	   * Read from DIV. refreshEnabledDevices multiplies a positive value by 1000 and falls back to
	   * 1000 when the value is 0 or negative.
	   */
	  public int div = 0;
	  
	  public void setDiv(int myDiv)
	  {
		  div = myDiv;
	  }
	  
	  public void setMesgId(int mesgId)
	  {
		  this.mesgId = mesgId;
	  }
	  
	  public void setByteId(int byteId)
	  {
		  this.byteId = byteId;
	  }
	  
	  public int getDiv() { return div; }
	  public int getMesgId() { return mesgId; }
	  public int getByteId() { return byteId; }
	  
  }
  
  /**
   * One selectable variant of a device, offered by name in the enable dialog. Its message and byte
   * pairs say where the chosen maximum current and voltage are written.
   */
  public class ThirdPartyDeviceType
  {
	  /**
	   * Limits written with setMax into the byte named by voltageByte or amperageByte of the
	   * matching message, but only when this type is the one selected.
	   */
	  public int maxVoltage = 0;
	  public int maxCurrent = 0;
	  /**
	   * Message ids come from the hexadecimal attributes VOLTMESG and AMPMESG, while the byte
	   * indexes are decimal. A message id of 0 switches that adjustment off.
	   */
	  public int voltageMesg = 0;
	  public int voltageByte = 0;
	  public int amperageMesg = 0;
	  public int amperageByte = 0;
	  public String name = "";
	  
	  public void setName(String name) { this.name = name; }
	  public void setMaxVoltage(int maxVoltage) { this.maxVoltage = maxVoltage; }
	  public void setMaxCurrent(int maxCurrent) { this.maxCurrent = maxCurrent; }
	  public void setVoltageMesg(int voltageMesg) { this.voltageMesg = voltageMesg; }
	  public void setVoltageByte(int voltageByte) { this.voltageByte = voltageByte; }
	  public void setAmperageMesg(int amperageMesg) { this.amperageMesg = amperageMesg; }
	  public void setAmperageByte(int amperageByte) { this.amperageByte = amperageByte; }
	  
	  public String getName() { return name; }
	  public int getMaxVoltage() { return maxVoltage; }
	  public int getMaxCurrent() { return maxCurrent; }
	  public int getVoltageMesg()  { return voltageMesg; }
	  public int getVoltageByte()  { return voltageByte; }
	  public int getAmperageMesg()  { return amperageMesg; }
	  public int getAmperageByte()  { return amperageByte; }

  }

  
  /**
   * A catalog entry built from a DEVICE element. filename names the archive entry that holds the
   * device's profile XML, and the add and remove strings are shown as HTML in the confirm dialogs.
   */
  public class ThirdPartyDevice
  {
	  public String name;
	  public String filename;
	  public String addMessage;
	  public String removeMessage;
	  public String id;
	  /**
	   * Parsed from ECU_ID as hexadecimal. baudrate below comes from BAUDRATE as decimal.
	   */
	  public int ecuId;
	  public int baudrate;
	  /**
	   * Both lists start empty and are only appended to, in document order, by
	   * loadThirdPartyDevices.
	   */
	  public ArrayList<ThirdPartyDeviceType> deviceTypes = new ArrayList<ThirdPartyDeviceType>();
	  public ArrayList<ThirdPartyPackvMesg> packvMesgs = new ArrayList<ThirdPartyPackvMesg>();
	
	  public String getId() { return id; }
	  public String getName() { return name; }
	  public String getFilename() { return filename; }
	  public String getAddMessage() { return addMessage; }
	  public String getRemoveMessage() { return removeMessage; }
	  public int getEcuId() { return ecuId; }
	  public int getBaudrate() { return baudrate; }
	  public ArrayList<ThirdPartyDeviceType> getDeviceTypes() { return deviceTypes; }
	  public ArrayList<ThirdPartyPackvMesg> getPackvMesgs() { return packvMesgs; }
	  
	  public void setBaudrate(int baudrate) { this.baudrate = baudrate; }
	  public void setId(String id) { this.id = id; }
	  public void setName(String name) { this.name = name; }
	  public void setFilename(String filename) { this.filename = filename; }
	  public void setAddMessage(String addMessage) { this.addMessage = addMessage; }
	  public void setRemoveMessage(String removeMessage) { this.removeMessage = removeMessage; }
	  public void setEcuId(int ecuId) { this.ecuId = ecuId; }
	  
	  public void addDeviceType(ThirdPartyDeviceType deviceType)
	  {
		  deviceTypes.add(deviceType);
	  }
	  
	  public void addPackvMesg(ThirdPartyPackvMesg packvMesg)
	  {
		  packvMesgs.add(packvMesg);
	  }
	  
  }  
  
  
  /**
   * A named group of devices. The name forms the first level of the device tree and the first part
   * of the colon-separated path used by the enable and remove methods.
   */
  private class ThirdPartyCategory
  {
	  	public ThirdPartyCategory()
	  	{
	  	}
	  	
	  	public String name;
	  	public ArrayList<ThirdPartyDevice> thirdPartyDevices = new ArrayList<ThirdPartyDevice>();
	  	
	    public void setName(String myName) { name = myName; }
	    public String getName() { return name; }
	    public ArrayList<ThirdPartyDevice> getDeviceList() { return thirdPartyDevices; }
	    
	    /**
	     * Scans the list in order and returns the first device whose name equals deviceName, or
	     * null if none does. A device stored without a NAME attribute has a null name, and
	     * reaching it throws NullPointerException.
	     */
	    public ThirdPartyDevice getDevice(String deviceName)
	    {
	    	Iterator<ThirdPartyDevice> itr = thirdPartyDevices.iterator();
	    	while(itr.hasNext())
	    	{
	    		ThirdPartyDevice thirdPartyDevice = itr.next();	    		
	    		if(thirdPartyDevice.getName().equals(deviceName))
	    			return thirdPartyDevice;
	    	}
	    	
	    	return null;
	    }
	    
	    /**
	     * Same scan keyed on id, returning the first match or null. A device loaded without an ID
	     * attribute holds a null id here.
	     */
	    public ThirdPartyDevice getDeviceById(String id)
	    {
	    	Iterator<ThirdPartyDevice> itr = thirdPartyDevices.iterator();
	    	while(itr.hasNext())
	    	{
	    		ThirdPartyDevice thirdPartyDevice = itr.next();	    		
	    		if(thirdPartyDevice.getId().equals(id))
	    			return thirdPartyDevice;
	    	}
	    	
	    	return null;
	    }
	    
	    
	    public void addDevice(ThirdPartyDevice myDevice)
	    {
	    	thirdPartyDevices.add(myDevice);
	    }
	    

  }  
  
  
  /**
   * Searches every category in load order and returns the first device with a matching id, so a
   * duplicate id in a later category is never returned. Returns null when nothing matches.
   */
  public ThirdPartyDevice getDeviceById(String id)
  {
  	Iterator<ThirdPartyCategory> itr = thirdPartyCategories.iterator();
  	while(itr.hasNext())
  	{
  		ThirdPartyCategory thirdPartyCategory = itr.next();
  		
  		Iterator<ThirdPartyDevice> itr2 = thirdPartyCategory.getDeviceList().iterator();
  		while(itr2.hasNext())
  		{
  			ThirdPartyDevice device = itr2.next();
  			if(device.getId().equals(id))
  				return device;
  		}
  		
  	}
  	
  	return null;
  }
  
  /**
   * Returns the first category with that name, or null. enableThirdPartyDevice and
   * removeThirdPartyDevice treat null the same as a device that was not found.
   */
  public ThirdPartyCategory getCategory(String categoryName)
  {
  	Iterator<ThirdPartyCategory> itr = thirdPartyCategories.iterator();
  	while(itr.hasNext())
  	{
  		ThirdPartyCategory thirdPartyCategory = itr.next();
  		if(thirdPartyCategory.getName().equals(categoryName))
  			return thirdPartyCategory;
  	}
  	
  	return null;
  }
  
  
  /**
   * Adds a node for each category, with device-name children, under the tree's existing root, then
   * installs a new model on that same root. Nodes are appended, not replaced, so calling this
   * twice shows each category twice. Does nothing when tree is null.
   */
  public void refreshThirdPartyTree(JTree tree)
  {
  	if(tree == null)
  		return;
  	
  	DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)tree.getModel().getRoot();
  	
  	Iterator<ThirdPartyCategory> itr = thirdPartyCategories.iterator();
  	while(itr.hasNext())
  	{
  		ThirdPartyCategory thirdPartyCategory = itr.next();
  		DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(thirdPartyCategory.getName());
  		
  		rootNode.add( categoryNode );
  		
  		Iterator<ThirdPartyDevice> itr2 = thirdPartyCategory.getDeviceList().iterator();
  		while(itr2.hasNext())
  		{
  			ThirdPartyDevice thirdPartyDevice = itr2.next();
  			DefaultMutableTreeNode deviceNode = new DefaultMutableTreeNode(thirdPartyDevice.getName());
  			
  			categoryNode.add(deviceNode);
  		}
  	}
  	
  	// The nodes above are attached directly without firing model events. Wrapping the same root in
  	// a new DefaultTreeModel makes the JTree pick them up.
  	tree.setModel(new DefaultTreeModel( rootNode));  	
  }
  
  
  
  /**
   * Reads the catalog into thirdPartyCategories and returns false if the archive or devices.xml
   * cannot be opened or parsed. The expected shape is a root with an optional REVISION, CATEGORY
   * children with NAME, DEVICE children with their attributes, and DEVICE_TYPE or PACKV_MESG
   * elements under each device.
   */
  public boolean loadThirdPartyDevices()
  {
      Document doc = null;
      SAXBuilder sb = new SAXBuilder();
      // do not resolve external entities
      sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
      sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      try
      {
    	String xml = "";
        // The path is relative, so the archive is looked up in the process's working directory. If
        // devices.xml is missing, getEntry returns null, getInputStream then throws, and the
        // general catch below returns false.
        ZipFile zf = new ZipFile("thirdParty.zip");
        ZipEntry entry = zf.getEntry("devices.xml");
        InputStream in = zf.getInputStream(entry);     
    	  
    	doc = sb.build(in);
      }      
      catch(JDOMException e)
      {
          System.err.println(e);
          e.printStackTrace();
          return false;
      }
      catch(IOException e)
      {
          System.err.println(e);
          e.printStackTrace();
          return false;
      }
      catch(Exception e)
      {
    	  e.printStackTrace();
    	  return false;
      }

      // A REVISION value that fails to parse is only printed; loading continues with the old
      // revision value.
      try
      {
    	  Attribute revisionAttr = doc.getRootElement().getAttribute("REVISION");
    	  if(revisionAttr != null)
    		  revision = Double.parseDouble(revisionAttr.getValue());
    	  else
    		  revision = 0;
      }
      catch(Exception e) { e.printStackTrace(); }
      
      // Elements other than CATEGORY at this level are reported on standard output and skipped.
      // Unknown attributes are ignored silently at every level.
      List allVars = doc.getRootElement().getChildren();
      Iterator iter = allVars.iterator();  
      Element el;
      while(iter.hasNext())
      {
		  el = (Element)iter.next();
          if(el.getName().equals("CATEGORY"))
          {
        	  // A new category is made for each CATEGORY element even when another category
        	  // already has the same name.
        	  ThirdPartyCategory category = new ThirdPartyCategory();
        	  
              List allAttribs = el.getAttributes();
              Attribute newAttr;              
              Iterator attrIter = allAttribs.iterator();
              while(attrIter.hasNext())
              {
            	  newAttr=(Attribute)attrIter.next();
            	  // Only NAME is read here; when it is absent, the category name stays null.
            	  if(newAttr.getName().equals("NAME"))
            		  category.setName(newAttr.getValue());
              }         
              
              List allVars2 = el.getChildren();
              Iterator iter2 = allVars2.iterator();  
              while(iter2.hasNext())
              {
        		  Element el2 = (Element)iter2.next();
                  // Children other than DEVICE are logged and skipped, and the rest of the
                  // category still loads.
                  if(el2.getName().equals("DEVICE"))
                  {
                	  ThirdPartyDevice device = new ThirdPartyDevice();
                	  List allAttribs2 = el2.getAttributes();
                      Attribute newAttr2;              
                      Iterator attrIter2 = allAttribs2.iterator();
                      while(attrIter2.hasNext())
                      {
                    	  newAttr2=(Attribute)attrIter2.next();
                    	  // Integer.parseInt throws NumberFormatException on a bad ECU_ID or
                    	  // BAUDRATE value. Nothing in this loop catches it, so the exception
                    	  // leaves the method and the categories already read stay in the list.
                    	  if(newAttr2.getName().equals("NAME"))
                    		  device.setName(newAttr2.getValue());
                    	  else if(newAttr2.getName().equals("ID"))
                    		  device.setId(newAttr2.getValue());
                    	  else if(newAttr2.getName().equals("FILENAME"))
                    		  device.setFilename(newAttr2.getValue());
                    	  else if(newAttr2.getName().equals("ADD_MESSAGE"))
                    		  device.setAddMessage(newAttr2.getValue());
                    	  else if(newAttr2.getName().equals("REMOVE_MESSAGE"))
                    		  device.setRemoveMessage(newAttr2.getValue());
                    	  else if(newAttr2.getName().equals("ECU_ID"))
                    		  device.setEcuId(Integer.parseInt(newAttr2.getValue(),16));
                    	  else if(newAttr2.getName().equals("BAUDRATE"))
                    		  device.setBaudrate(Integer.parseInt(newAttr2.getValue()));
                      }            
                      
                      List allVars3 = el2.getChildren();
                      Iterator iter3 = allVars3.iterator();  
                      while(iter3.hasNext())
                      {
                		  Element el3 = (Element)iter3.next();         
                		  // Exactly one of these two becomes non-null for each known child
                		  // element. The null checks below decide which attribute set is read and
                		  // which list receives the object.
                		  ThirdPartyDeviceType deviceType = null;
                		  ThirdPartyPackvMesg packvMesg = null;
                		  
                		  
                          if(el3.getName().equals("DEVICE_TYPE"))
                        	  deviceType = new ThirdPartyDeviceType();
                          else if(el3.getName().equals("PACKV_MESG"))
                        	  packvMesg = new ThirdPartyPackvMesg();
                          else
                          {
                        	  // Any other child element is logged, and continue moves on to the
                        	  // next child without aborting the device.
                        	  System.out.println("loadThirdPartyDevices: Error - Malformed XML file");
                        	  continue;
                          }

                          List allAttribs3 = el3.getAttributes();
                          Attribute newAttr3;              
                          Iterator attrIter3 = allAttribs3.iterator();
                          
                          while(attrIter3.hasNext())
                          {
                        	  newAttr3=(Attribute)attrIter3.next();

                        	  if(deviceType != null)
                        	  {
	                        	  // MAXVOLTAGE, MAXCURRENT and the byte indexes are decimal.
	                        	  // VOLTMESG and AMPMESG are hexadecimal, so VOLTMESG "1A" stores
	                        	  // 26.
	                        	  if(newAttr3.getName().equals("NAME"))
	                        		  deviceType.setName(newAttr3.getValue());
	                        	  else if(newAttr3.getName().equals("MAXVOLTAGE"))
	                        		  deviceType.setMaxVoltage(Integer.parseInt(newAttr3.getValue()));
	                        	  else if(newAttr3.getName().equals("MAXCURRENT"))
	                        		  deviceType.setMaxCurrent(Integer.parseInt(newAttr3.getValue()));
	                        	  else if(newAttr3.getName().equals("VOLTMESG"))
	                        		  deviceType.setVoltageMesg(Integer.parseInt(newAttr3.getValue(),16));
	                        	  else if(newAttr3.getName().equals("VOLTBYTE"))
	                        		  deviceType.setVoltageByte(Integer.parseInt(newAttr3.getValue()));
	                        	  else if(newAttr3.getName().equals("AMPMESG"))
	                        		  deviceType.setAmperageMesg(Integer.parseInt(newAttr3.getValue(),16));
	                        	  else if(newAttr3.getName().equals("AMPBYTE"))
	                        		  deviceType.setAmperageByte(Integer.parseInt(newAttr3.getValue()));
                        	  }                        	  
                        	  else if(packvMesg != null)
                        	  {
                        		  // ID is hexadecimal, matching how custom message ids are
                        		  // compared later; BYTE and DIV are decimal.
                        		  if(newAttr3.getName().equals("ID"))
                        			  packvMesg.setMesgId(Integer.parseInt(newAttr3.getValue(),16));
                        		  else if(newAttr3.getName().equals("BYTE"))
                        			  packvMesg.setByteId(Integer.parseInt(newAttr3.getValue()));
                        		  else if(newAttr3.getName().equals("DIV"))
                        			  packvMesg.setDiv(Integer.parseInt(newAttr3.getValue()));
                        	  }
                          }            		  
                      
                          // The object is added only after all its attributes are read. A child
                          // with no attributes still becomes an entry with zero fields, and an
                          // empty name for a device type.
                          if(deviceType != null)
                        	  device.addDeviceType(deviceType);
                          if(packvMesg != null)
                        	  device.addPackvMesg(packvMesg);
                            
                      }      
                      
                	  // Each device is added to its category even if it has no NAME or ID
                	  // attribute.
                	  category.addDevice(device);
                  }
                  else
                  {
                	  System.out.println("loadThirdPartyDevices: Error - Malformed XML file");
                  }
              }
              
              // The category is appended after all its devices are read, keeping document order.
              thirdPartyCategories.add(category);              
          }
          else
          {
        	  System.out.println("loadThirdPartyDevices: Error - Malformed XML file");
          }          
      }
	  
	  // Returns true even when some elements were skipped as malformed.
	  return true;
  }  
    
  /**
   * For each loaded device, decodes its profile from the archive and checks whether batteryProfile
   * already carries the device's messages and flags; the result ticks or clears that device's
   * checkbox through treeManager. When both checks pass, it also rewrites the pack-voltage bytes
   * of the matching messages through the message objects batteryProfile returns.
   */
  public void refreshEnabledDevices(BmsProfile batteryProfile, JTree tree, CheckTreeManager treeManager)
  {
	  boolean found = false;
	  ZipFile zf = null;
	  
      try {
          // The archive stays open for the whole device loop and is closed after it.
          zf = new ZipFile("thirdParty.zip");
      } catch (Exception e) {
          e.printStackTrace();
          return;
      }	  
  	
  	
      try
      {        
    	  String xml = "";
    	  
    	  Iterator<ThirdPartyCategory> itr = thirdPartyCategories.iterator();
    	  while(itr.hasNext())
    	  {
    		  ThirdPartyCategory thirdPartyCategory = itr.next();
    		  
    		  Iterator<ThirdPartyDevice> itr2 = thirdPartyCategory.getDeviceList().iterator();
    		  while(itr2.hasNext())
    		  {
    			  ThirdPartyDevice thirdPartyDevice = itr2.next();
    			  
    			  // Per-device results. mesgsFound needs every used device message to be present
    			  // in the base. flagsFound needs a matching custom flag or a device with no flag
    			  // types. flagsPresent records whether a non-zero device flag type has been seen.
    			  boolean flagsFound = false;
    			  boolean flagsPresent = false;
    			  boolean mesgsFound = false;
    			  
    			    // If the filename is absent from the archive, getEntry returns null and
    			    // getInputStream throws. The outer catch then ends the whole refresh, and
    			    // later devices keep their previous checkbox state.
    			    ZipEntry entry = zf.getEntry(thirdPartyDevice.getFilename());
    		        InputStream in = zf.getInputStream(entry);
    		        if(in == null)
    		        {
    		        	return;
    		        }
    		        
    		        try
    		        {
    		            // load device from disk
    		            ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		            Document doc = null;
    		            SAXBuilder sb = new SAXBuilder();
    		            // do not resolve external entities
    		            sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		            sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

    		            doc = sb.build(in);
    		            
    		            try
    		            {
    		                // The JDOM document is printed back to text because XMLDecoder reads a
    		                // stream. XMLDecoder then rebuilds the BmsProfile stored in the entry.
    		                String myString = new XMLOutputter().outputString(doc);
    		                ByteArrayInputStream bs = new ByteArrayInputStream(myString.getBytes());
    		                XMLDecoder decoder = new XMLDecoder(bs);

    		                BmsProfile deviceProfile = (BmsProfile)decoder.readObject();
    		                decoder.close();
    		                
    		                int t;
    		                int targetMesgCount = 0;
    		                int matchMesgCount = 0;
    		                // Counts the device's used messages (id not 0) and how many base
    		                // messages share both id and length with them. For example, if the
    		                // device uses ids 0x1A and 0x2B, both of length 8, and the base holds
    		                // only 0x1A with length 8, then target is 2 and match is 1, so
    		                // mesgsFound ends false.
    		                for(int i=0;i<5;i++)
    		                {
    		                	BmsProfile.ProfileCustomMessage deviceMesg = deviceProfile.getCustomMessages()[i];
    		                	if(deviceMesg.getId() == 0)
    		                		continue;
    		                	
    		                	targetMesgCount++;
    		                	
    		                	for(t=0;t<5;t++)
    		                	{
    		                		BmsProfile.ProfileCustomMessage baseMesg = batteryProfile.getCustomMessages()[t];
    		                		if(baseMesg.getId() == 0)
    		                			continue;
    		                		
    		                		if(baseMesg.getId() == deviceMesg.getId() && (baseMesg.getLength() == deviceMesg.getLength()))
    		                		{
    		                			mesgsFound = true;    		                			
    		                			matchMesgCount++;
    		                		}
    		                	}
    		                }
    		                
    		                // A device with no used messages has target 0 and never sets
    		                // mesgsFound, so it is never shown as enabled. A base profile holding
    		                // the same id and length twice pushes the match count above the target
    		                // and also fails.
    		                if(matchMesgCount != targetMesgCount || !mesgsFound)
    		                	mesgsFound = false;
    		                
    		        	
    		        	// Compares every device flag with every base flag over their eight type
    		        	// entries. flagsFound becomes true when some pair is equal and the base
    		        	// flag has a non-zero type, and it is never cleared again for this device.
    		        	for(int i=0;i<4;i++)
    		        	{
    		            	BmsProfile.ProfileCustomFlag deviceFlag = deviceProfile.getCustomFlags()[i];

    		            	for(t=0;t<4;t++)
    		            	{  
    		            		BmsProfile.ProfileCustomFlag baseFlag = batteryProfile.getCustomFlags()[t];
    		                	
    		                	
    		                	// match?
    		                	boolean equal = true;
    		                	boolean non_zero = false;
    		                	// The loop stops at the first entry that differs, so non_zero and
    		                	// flagsPresent only reflect the entries checked up to that point.
    		                	for(int j=0;j<8;j++)
    		                	{
    		                		if(baseFlag.getType(j) != 0)
    		                			non_zero = true;
    		                		
    		                		if(deviceFlag.getType(j) != 0)
    		                			flagsPresent = true;
    		                		
    		                		if(baseFlag.getType(j) != deviceFlag.getType(j))
    		                		{
    		                			equal = false;
    		                			break;
    		                		}
    		                	}
    		                	    		                	
    		                	if(equal == true && non_zero == true)
    		                	{
    		        				flagsFound = true;
    		        				
    		                	}
    		                	
    		                	// flagsFound is set true while no non-zero device type has been
    		                	// seen, so a device whose flags are all zero counts as found.
    		                	// Because this is checked after each pair, it can also happen on
    		                	// an early pair before a later non-zero device flag is reached.
    		                	if(flagsPresent == false)
    		                		flagsFound = true;
    		                }
    		                    		                
    		        	}
    		        	
    		        	// Both checks passed. Patch the bytes named by the device's PACKV_MESG
    		        	// entries in each base message that matches a device message by id and
    		        	// length.
    		        	if(flagsFound == true && mesgsFound == true)
    		        	{
    		                for(int i=0;i<5;i++)
    		                {
    		                	BmsProfile.ProfileCustomMessage deviceMesg = deviceProfile.getCustomMessages()[i];
    		                	if(deviceMesg.getId() == 0)
    		                		continue;
    		                	       	
    		                	for(t=0;t<5;t++)
    		                	{
    		                		BmsProfile.ProfileCustomMessage baseMesg = batteryProfile.getCustomMessages()[t];
    		                		if(baseMesg.getId() == 0)
    		                			continue;		                		

    		                		if(baseMesg.getId() == deviceMesg.getId() && (baseMesg.getLength() == deviceMesg.getLength()))
    		                		{    		                			
    		                			// match
    		                			Iterator<ThirdPartyPackvMesg> itr3 = thirdPartyDevice.getPackvMesgs().iterator();
    		                			while(itr3.hasNext())
    		                			{
    		                				ThirdPartyPackvMesg packvMesg = itr3.next();
    		                				
    		                				// The branch depends on the profile's voltage
    		                				// settings. When the maximum charge pack voltage is at
    		                				// least 5280 and the minimum pack voltage is at most
    		                				// 0, PACKV_MESG entries whose id equals this message
    		                				// get the maximum-cell-voltage type with a cell-count
    		                				// multiplier. Otherwise the device's own type,
    		                				// multiplier and divisor are copied for every
    		                				// PACKV_MESG byte index without comparing ids.
    		                				if(batteryProfile.getMaxChargePackVoltage() >= 5280 && batteryProfile.getMinimumPackVoltage() <= 0)
    		                				{
	    		                				if(packvMesg.getMesgId() == deviceMesg.getId())
	        		                			{
	        		                				// set the byte up as the maximum cell voltage scaled by cell count, the pack voltage
	        		                				if(batteryProfile.getTotalCells() > 0)
	        		                				{
	        			                				// The multiplier is the total cell count divided by
	        			                				// the parallel strings, using integer division: 96
	        			                				// cells over 2 strings gives 48. With no parallel
	        			                				// strings the full total is used, and with no cells
	        			                				// the multiplier is 1.
	        			                				if(batteryProfile.getParallelStrings() > 0)
	        			                					baseMesg.setMult(packvMesg.getByteId(), batteryProfile.getTotalCells()/batteryProfile.getParallelStrings());
	        			                				else
	        			                					baseMesg.setMult(packvMesg.getByteId(), batteryProfile.getTotalCells());
	        		                				}
	        		                				else
	        		                				{
	    		        			                	baseMesg.setMult(packvMesg.getByteId(), 1);
	        		                				}
	        		                				
	        		                				baseMesg.setType(packvMesg.getByteId(), BmsProfile.CUSTOM_TRANSMIT_MAX_CELL_VOLTAGE);
	        		                				// The divisor is 1000 times DIV, so DIV 4 gives
	        		                				// 4000. A DIV of 0 or below gives 1000.
	        		                				if(packvMesg.getDiv() > 0)
	        		                					baseMesg.setDiv(packvMesg.getByteId(), 1000*packvMesg.getDiv());
	        		                				else
	        		                					baseMesg.setDiv(packvMesg.getByteId(), 1000);
	        		                			}
    		                				}
    		                				else
    		                				{
    		                					//  just change type/mult/div
    		                					baseMesg.setMult(packvMesg.getByteId(), deviceMesg.getMult(packvMesg.getByteId()));
    		                					baseMesg.setType(packvMesg.getByteId(), deviceMesg.getType(packvMesg.getByteId()));
    		                					baseMesg.setDiv(packvMesg.getByteId(), deviceMesg.getDiv(packvMesg.getByteId()));    		                					
    		                				}
    		                			}
    		                		}
    		                	}
    		                }    		             
    		        	}
    		                
    		            }
    		            catch(Exception e)
    		            {
    		            	// Any decoding or comparison failure ends the refresh for this device
    		            	// and all following ones, leaving their checkboxes untouched.
    		            	e.printStackTrace();
    		                return;
    		            }
    		        }
    		        catch(Exception e)
    		        {
    		        	e.printStackTrace();
    		            return;
    		        }	        
    			  
    		    // The checkbox path joins the fixed top-level label, the category name and the
    		    // device name with colons. The box is ticked only when both checks passed.
    		    if(mesgsFound == true && flagsFound == true)
    		    	treeManager.updateSelection(tree,"Enable CANBUS Third Party Devices:" + thirdPartyCategory.getName() + ":" + thirdPartyDevice.getName(), true);
    		    else
    		    	treeManager.updateSelection(tree,"Enable CANBUS Third Party Devices:" + thirdPartyCategory.getName() + ":" + thirdPartyDevice.getName(), false);

    		  }    		      
    	  } 
	  
      }
      catch(Exception e)
      {
    	  e.printStackTrace();
      }
      
      
      try
      {
    	  // Reached after the loop or after an exception caught by the outer handler; the early
    	  // returns inside the loop skip this close.
    	  zf.close();
      }
      catch(Exception e)
      {
    	  e.printStackTrace();
      }
      
	  
	  
	  
	  return;
  }  
  
  /**
   * Splits a "category:device" string at colons. Fewer than two parts returns null rather than the
   * profile, and parts after the second are ignored, so "A:B:C" removes device B of category A.
   */
  public BmsProfile removeThirdPartyDevice(String inputStr, BmsProfile batteryProfile)
  {
      String nodes[] = inputStr.split(":");
      if(nodes.length < 2)
    	  return null;
      
      return removeThirdPartyDevice(nodes[0],nodes[1],batteryProfile);
  }
  
  /**
   * After the user confirms the device's remove message, decodes the device profile from the
   * archive and clears from batteryProfile each message with the same id and length as a device
   * message. It also clears each custom flag whose eight types equal a device flag and include a
   * non-zero type. Every path returns the profile passed in.
   */
  public BmsProfile removeThirdPartyDevice(String category, String device, BmsProfile batteryProfile)
  {
	  int t;
	  boolean found = false;
	  ThirdPartyDevice thirdPartyDevice = null;
	  ThirdPartyCategory thirdPartyCategory = null;
	  
      
      String changeLogStr = "Changes Made:\n";

	  
	  thirdPartyCategory = getCategory(category);
      if(thirdPartyCategory != null)
    	  thirdPartyDevice = thirdPartyCategory.getDevice(device);
      
      // An unknown category or device name shows an error dialog and returns the profile
      // unchanged.
      if(thirdPartyDevice == null)
      {
          JOptionPane.showMessageDialog(null, "There was a problem importing: " + "Third party device file could not be opened. Please try again.", "Invalid File", JOptionPane.ERROR_MESSAGE);
          System.out.println("THIRD PARTY DEVICE NOT FOUND: " + device);
          return batteryProfile;
      }      
      
      String mesg = "<HTML>" + thirdPartyDevice.getRemoveMessage() + "<BR><BR>Do you wish to continue?</HTML>";
      // Any answer other than OK, including closing the dialog, cancels with no change.
      int result = JOptionPane.showConfirmDialog(null, mesg, "Confirm Action",JOptionPane.OK_CANCEL_OPTION);
      if(result != JOptionPane.OK_OPTION)
    	  return batteryProfile;
    
      try
      {        
    	  String xml = "";
          
    	    // If the archive fails to open here, the outermost handler only prints the exception,
    	    // and the unchanged profile is returned without a dialog.
    	    ZipFile zf = new ZipFile("thirdParty.zip");
    	    try 
    	    {
    		    ZipEntry entry = zf.getEntry(thirdPartyDevice.getFilename());
    	        InputStream in = zf.getInputStream(entry);
    	        if(in == null)
    	        {
    	            JOptionPane.showMessageDialog(null, "There was a problem removing device: " + "Third party device file could not be opened. Please try again.", "Invalid File", JOptionPane.ERROR_MESSAGE);
    	            return batteryProfile;
    	        }
    	        
    	        try
    	        {
    	            // load device from disk
    	            ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	            XMLEncoder encoder = new XMLEncoder(baos);
    	            Document doc = null;
    	            SAXBuilder sb = new SAXBuilder();
    	            // do not resolve external entities
    	            sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	            sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

    	            encoder.writeObject(batteryProfile);
    	            encoder.close();

    	            doc = sb.build(in);
    	            
    	            try
    	            {
    	                String myString = new XMLOutputter().outputString(doc);
    	                ByteArrayInputStream bs = new ByteArrayInputStream(myString.getBytes());
    	                XMLDecoder decoder = new XMLDecoder(bs);

    	                BmsProfile deviceProfile = (BmsProfile)decoder.readObject();
    	                decoder.close();

    	                // remove the device's messages from the base profile
    	                int i;
    	                // Base slots with id 0 are skipped, since id 0 marks a message as unused.
    	                // Clearing goes by id, and each cleared message is listed in the change
    	                // log in hexadecimal, such as 0x1A.
    	                for(i=0;i<5;i++)
    	                {
    	                	BmsProfile.ProfileCustomMessage deviceMesg = deviceProfile.getCustomMessages()[i];
    	                	if(deviceMesg.getId() == 0)
    	                		continue; // message not used
    	                	
    	                	// message used.  Find it in the base profile
    	                	for(t=0;t<5;t++)
    	                	{
    	                		BmsProfile.ProfileCustomMessage baseMesg = batteryProfile.getCustomMessages()[t];
    	                		if(baseMesg.getId() == 0)
    	                			continue;
    	                		
    	                		if(baseMesg.getId() == deviceMesg.getId() && (baseMesg.getLength() == deviceMesg.getLength()))
    	                		{
    	                			batteryProfile.clearCustomMessageById(baseMesg.getId());
    	                			changeLogStr += "Removed CANBUS message: " + String.format("0x%X", baseMesg.getId())  + "\n";
    	                		}
    	                	}    	                	    	                	
    	                }
    	                
    	                
    	        	
    	        	// A device flag that is all zero never matches here, because the base flag
    	        	// must also contain a non-zero type for a match to count.
    	        	for(i=0;i<4;i++)
    	        	{
    	            	BmsProfile.ProfileCustomFlag deviceFlag = deviceProfile.getCustomFlags()[i];

    	            	for(t=0;t<4;t++)
    	            	{  
    	            		BmsProfile.ProfileCustomFlag baseFlag = batteryProfile.getCustomFlags()[t];
    	                	
    	                	// match?
    	                	boolean equal = true;
    	                	boolean non_zero = false;
    	                	for(int j=0;j<8;j++)
    	                	{
    	                		if(baseFlag.getType(j) != 0)
    	                			non_zero = true;
    	                		
    	                		if(baseFlag.getType(j) != deviceFlag.getType(j))
    	                		{
    	                			equal = false;
    	                			break;
    	                		}
    	                	}
    	                	
    	                	if(equal == true && non_zero == true)
    	                	{
    	        				// Clears by slot index t, which is also the number written to the
    	        				// change log.
    	        				batteryProfile.clearCustomFlagByNum(t);
    	        				changeLogStr += "Removed custom flag #" + String.format("%d", t)  + "\n";
    	                	}
    	                }
    	                    		                
    	        	}

                    // The success dialog lists every message and flag cleared above. With no
                    // matches it shows only the change log header.
                    JOptionPane.showMessageDialog(null, "Third party device has been successfully removed.\n\n" + changeLogStr, "Removal Success", JOptionPane.INFORMATION_MESSAGE);
    	                
    	            }
    	            catch(Exception ex)
    	            {
    	            	ex.printStackTrace();
                        JOptionPane.showMessageDialog(null, "There was a problem removing device: " + "third party device is invalid or corrupt.", "Invalid Profile", JOptionPane.ERROR_MESSAGE);
    	                return batteryProfile;
    	            }
    	        }
    	        catch(Exception e)
    	        {
    	        	e.printStackTrace();
                    JOptionPane.showMessageDialog(null, "There was a problem removing device: " + "Third party device is invalid or corrupt.", "Invalid Profile", JOptionPane.ERROR_MESSAGE);
    	            return batteryProfile;
    	        }
    	    }
    	    finally
    	    {
    	    	// The finally block closes the archive on every return inside it, including the
    	    	// early ones for a null stream or a decode error.
    	    	zf.close();
    	    }
      }
      catch(Exception e)
      {
    	  e.printStackTrace();
      }      
      
  	  return batteryProfile;
  }
  
  /**
   * Same colon split as the remove variant. Fewer than two parts returns null, and extra parts are
   * ignored.
   */
  public BmsProfile enableThirdPartyDevice(String inputStr, BmsProfile batteryProfile)
  {
      String nodes[] = inputStr.split(":");
      if(nodes.length < 2)
    	  return null;
      
      return enableThirdPartyDevice(nodes[0],nodes[1],batteryProfile);
  }

  /**
   * Adds a device's custom flags and messages to batteryProfile after the user confirms and
   * optionally picks a device type. A dry run first reserves a free slot for each flag and message
   * the device needs, without changing anything. Only when nothing is short does a second pass
   * write the flags and then the messages, remapping flag references as it goes. Shortfalls are
   * reported as counts of additional flags and messages needed.
   */
  public BmsProfile enableThirdPartyDevice(String category, String device, BmsProfile batteryProfile)
  {
	  // Counts of device flags and messages that found no free base slot. Both must stay 0 for the
	  // write pass to run.
	  int flagCountFault=0;
	  int mesgCountFault=0;

	  int t;
	  boolean found = false;
	  ThirdPartyDevice thirdPartyDevice = null;
	  ThirdPartyCategory thirdPartyCategory = null;
	  
      
      String changeLogStr = "Changes Made:\n";
      
	  thirdPartyCategory = getCategory(category);
      if(thirdPartyCategory != null)
    	  thirdPartyDevice = thirdPartyCategory.getDevice(device);
      
      if(thirdPartyDevice == null)
      {
          JOptionPane.showMessageDialog(null, "There was a problem importing: " + "Third party device file could not be opened. Please try again.", "Invalid File", JOptionPane.ERROR_MESSAGE);
          System.out.println("THIRD PARTY DEVICE NOT FOUND: " + device);
          return batteryProfile;
      }

      String mesg = "<HTML>" + thirdPartyDevice.getAddMessage() + "<BR><BR>Do you wish to continue?</HTML>";
      int result = JOptionPane.showConfirmDialog(null, mesg, "Confirm Action",JOptionPane.OK_CANCEL_OPTION);
      if(result != JOptionPane.OK_OPTION)
    	  return batteryProfile;
      
      // Stays null when the device lists no types, in which case no maximum current or voltage is
      // changed.
      ThirdPartyDeviceType selectedDeviceType = null;
      
      if(thirdPartyDevice.getDeviceTypes() != null)
      {
	      if(thirdPartyDevice.getDeviceTypes().size() > 0)
	      {
		      String array[] = new String[thirdPartyDevice.getDeviceTypes().size()];
		  
		      for(int i=0;i<thirdPartyDevice.getDeviceTypes().size();i++)
		      {
		    	  array[i] = thirdPartyDevice.getDeviceTypes().get(i).getName();
		      }
		  
		  
		      {
		          mesg = "Please select which device is being installed from this list:";
		          // Offers the type names with the first one preselected. Cancelling returns the
		          // profile unchanged.
		          String selectedDeviceTypeStr = (String)JOptionPane.showInputDialog(null, mesg, "Select Device",
		                        JOptionPane.PLAIN_MESSAGE, null, array, array[0]);
		          
		          if(selectedDeviceTypeStr == null)
		        	  return batteryProfile;
		          
		          // Maps the chosen name back to its index. When names are duplicated, the first
		          // type with that name is used.
		          selectedDeviceType = null;
		          // find the device
		          for(int i=0;i<array.length;i++)
		          {
		        	  if(array[i].equals(selectedDeviceTypeStr))
		        	  {
		        		  selectedDeviceType = thirdPartyDevice.getDeviceTypes().get(i);
		        		  break;
		        	  }
		          }
		      }		      
	      }
      }

      
      try
      {        
    	  String xml = "";
          
    	    ZipFile zf = new ZipFile("thirdParty.zip");
    	    try 
    	    {
    		    ZipEntry entry = zf.getEntry(thirdPartyDevice.getFilename());
    	        InputStream in = zf.getInputStream(entry);
    	        // A null stream is reported by the else branch near the end of this block.
    	        if(in != null)
    	        {
    	        
	    	        try
	    	        {
	    	            // load device from disk
	    	            ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	            XMLEncoder encoder = new XMLEncoder(baos);
	    	            Document doc = null;
	    	            SAXBuilder sb = new SAXBuilder();
	    	            // do not resolve external entities
	    	            sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    	            sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    	            // Maps a device flag index to the base flag slot it was written into. It
	    	            // is filled while flags are written and then used to rewrite flag
	    	            // references inside messages.
	    	            HashMap<Integer,Integer> flagMap = new HashMap<Integer,Integer>();
	
	    	            encoder.writeObject(batteryProfile);
	    	            encoder.close();
	
	    	            doc = sb.build(in);
	    	            
	    	            try
	    	            {
	    	                String myString = new XMLOutputter().outputString(doc);
	    	                ByteArrayInputStream bs = new ByteArrayInputStream(myString.getBytes());
	    	                XMLDecoder decoder = new XMLDecoder(bs);
	
	    	                BmsProfile deviceProfile = (BmsProfile)decoder.readObject();
	    	                decoder.close();
	
	    	                // check custom flags
	    	                int i;
	    	                // Dry-run reservations, so two device items never count the same free
	    	                // slot: usedFlag covers the four flag slots and usedMesg the five
	    	                // message slots.
	    	                boolean[] usedFlag = new boolean[4];
	    	                boolean[] usedMesg = new boolean[5];
	    	                // A device flag needs a slot only if one of its eight types is
	    	                // non-zero, and it reserves the first all-zero base flag not yet
	    	                // reserved. For example, if the device uses flags 0 and 2 and only
	    	                // base slot 3 is blank, flag 0 takes slot 3 and flag 2 adds one to
	    	                // flagCountFault.
	    	                for(i=0;i<4;i++)
	    	                {	    	                	
	    	                	BmsProfile.ProfileCustomFlag deviceFlag = deviceProfile.getCustomFlags()[i];
	    	                	boolean non_zero_device = false;
	      	                	for(int j=0;j<8;j++)
	    	                	{
	    	                		if(deviceFlag.getType(j) != 0)
	    	                		{
	    	                			non_zero_device = true;
	    	                			break;
	    	                		}
	    	                	}
	      	                	if(non_zero_device == false)
	      	                		continue;
	    	                	
	    	                	
	    	                	found = false;
	    	                	for(t=0;t<4;t++)
	    	                	{
	    	                		BmsProfile.ProfileCustomFlag baseFlag = batteryProfile.getCustomFlags()[t];

	    	                		boolean non_zero = false;
	    	                		for(int j=0;j<8;j++)
	    	        	        	{
	    	        	        		if(baseFlag.getType(j) != 0)
	    	        	        		{
	    	        	        			non_zero = true;
	    	        	        			break;
	    	        	        		}
	    	        	        	}
	    	                		if(non_zero == false && !usedFlag[t])
	    	                		{
	    	                			usedFlag[t] = true;
	    	                			found = true;
	    	                			break;
	    	                		}
	    	                	}
	    	                	if(found == false)
	    	                		flagCountFault++;
	    	                	
	    	                }
	    	                	    	                
	    	                // A device message whose id and length already exist in the base will
	    	                // be merged into that slot and needs no free one. Any other used
	    	                // message reserves a base slot with id 0, or else counts a fault.
	    	                for(i=0;i<5;i++)
		                	{
	    	                	boolean skipMesg = false;
		                	BmsProfile.ProfileCustomMessage deviceMesg = deviceProfile.getCustomMessages()[i];
		                	if(deviceMesg.getId() == 0)
		                		continue;
		                	
		                	found = false;
		                	for(t=0;t<5;t++)
		                	{
		                		// check same id/len
		                		BmsProfile.ProfileCustomMessage baseMesg = batteryProfile.getCustomMessages()[t];
		                		if(baseMesg.getId() == deviceMesg.getId() && (baseMesg.getLength() == deviceMesg.getLength()))
		                		{
		                			skipMesg = true;
		                			break;
		                		}
		                	}
		                	if(skipMesg == true)
		                	{
		                		found = true;
		                		continue;
		                	}
		                	
		                	found = false;
		                	for(t=0;t<5;t++)
		                	{
		                		BmsProfile.ProfileCustomMessage baseMesg = batteryProfile.getCustomMessages()[t];
		                		if(baseMesg.getId() == 0 && !usedMesg[t])
		                		{
		                			usedMesg[t] = true;
		                			found = true;
		                			break;
		                		}
		                	}
		                	if(found == false)
		                		mesgCountFault++;
	    	                }
	    	                	    	                
	    	                // Write pass, which runs only when the dry run found room for
	    	                // everything. Flags are written first so flagMap is complete before
	    	                // messages are rewritten.
	    	                if(flagCountFault <= 0 && mesgCountFault <= 0)
	    	                {	    	                    	                    	                
		    	                
		    	                // go though and add the missing flags first
		    	                for(i=0;i<4;i++)
		    	                {	    	                	
		    	                	BmsProfile.ProfileCustomFlag deviceFlag = deviceProfile.getCustomFlags()[i];
		    	                	boolean non_zero_device = false;
		      	                	for(int j=0;j<8;j++)
		    	                	{
		    	                		if(deviceFlag.getType(j) != 0)
		    	                		{
		    	                			non_zero_device = true;
		    	                			break;
		    	                		}
		    	                	}
		      	                	if(non_zero_device == false)
		      	                		continue;
		    	                	
		    	                	
		    	                	found = false;
		    	                	// Writes the device flag into the first base flag whose types
		    	                	// are all zero, skipping non-blank slots, and records device
		    	                	// index i mapped to base slot t. The number logged is the base
		    	                	// slot.
		    	                	for(t=0;t<4;t++)
		    	                	{
		    	                		BmsProfile.ProfileCustomFlag baseFlag = batteryProfile.getCustomFlags()[t];
	
		    	                		boolean non_zero = false;
		    	                		for(int j=0;j<8;j++)
		    	        	        	{
		    	        	        		if(baseFlag.getType(j) != 0)
		    	        	        		{
		    	        	        			non_zero = true;
		    	        	        			break;
		    	        	        		}
		    	        	        	}
		    	                		if(non_zero)
		    	                		{
		    	                		}
		    	                		else
		    	                		{
		    	                			// found a blank flag.  Write to it
		    	                			batteryProfile.setCustomFlag(deviceFlag,t);
		    	                			changeLogStr += "Added custom flag #" + String.format("%d", t)  + "\n";
		    	                			flagMap.put(i, t);
		    	                			found = true;
		    	                			break;
		    	                		}
		    	                	}
		    	                	if(found == false)
		    	                		flagCountFault++;
		    	                	
		    	                }
		    	                	    	                
		    	                // Each used device message either replaces a base message with the
		    	                // same id and length, logged as updated, or goes into the first
		    	                // base slot with id 0, logged as added.
		    	                for(i=0;i<5;i++)
			                	{
		    	                	boolean skipMesg = false;
			                	BmsProfile.ProfileCustomMessage deviceMesg = deviceProfile.getCustomMessages()[i];
			                	if(deviceMesg.getId() == 0)
			                		continue;
			                	
			                	found = false;
			                	for(int j=0;j<5;j++)
			                	{
			                		// check same id/len
			                		BmsProfile.ProfileCustomMessage baseMesg = batteryProfile.getCustomMessages()[j];
			                		if(baseMesg.getId() == deviceMesg.getId() && (baseMesg.getLength() == deviceMesg.getLength()))
			                		{
			                			// match found.  Write merged mesg to it
			                			
		        	                	// remap all dependent flags   
		        	                	for(int k=0;k<8;k++)
		        	        			{
		        	                		// Bytes of type CUSTOM_TRANSMIT_FLAG carry a device
		        	                		// flag index in their offset, which is replaced by the
		        	                		// base slot that flag was copied to. For example, if
		        	                		// device flag 1 was written to base slot 3, an offset
		        	                		// of 1 becomes 3.
		        	                		if(deviceMesg.getType(k) == BmsProfile.CUSTOM_TRANSMIT_FLAG)
		        	                		{
		        	                			deviceMesg.setOff(k, flagMap.get(deviceMesg.getOff(k)));
		        	                		}
		        	        			}
		        	                	
		        	                	// also adjust max current/voltage if applicable
				                    	if(selectedDeviceType != null)
				                    	{
				                    		// When the chosen type names this message for current,
				                    		// the maximum current is set on AMPBYTE, and the
				                    		// voltage check below does the same with VOLTBYTE. A
				                    		// single message may receive both.
				                    		if(selectedDeviceType.getAmperageMesg() != 0)
				                    		{
				                    			if(deviceMesg.getId() == selectedDeviceType.getAmperageMesg())
				                    				deviceMesg.setMax(selectedDeviceType.getAmperageByte(), selectedDeviceType.getMaxCurrent());
				                    		}
				                    		if(selectedDeviceType.getVoltageMesg() != 0)
				                    		{
				                    			if(deviceMesg.getId() == selectedDeviceType.getVoltageMesg())
				                    				deviceMesg.setMax(selectedDeviceType.getVoltageByte(), selectedDeviceType.getMaxVoltage());
				                    		}
				                    	}		                	
			                			// The device's message object, with its offsets remapped
			                			// and maxima adjusted, is stored in base slot j, replacing
			                			// the one already there.
			                			batteryProfile.setCustomMessage(deviceMesg, j);
			                			changeLogStr += "Updated CANBUS message: " + String.format("0x%X", deviceMesg.getId())  + "\n";			                			
			                			skipMesg = true;
			                			break;
			                		}
			                	}
			                	if(skipMesg)
			                	{
			                		found = true;
			                	}
			                	else
			                	{
				                	found = false;
				                	for(t=0;t<5;t++)
				                	{
				                		BmsProfile.ProfileCustomMessage baseMesg = batteryProfile.getCustomMessages()[t];
				                		// This search does not consult usedMesg; it takes the
				                		// first base slot whose id is 0 at this moment.
				                		if(baseMesg.getId() == 0)
				                		{
				                			// found an unused mesg.  Write it
				                        	// remap all dependent flags   
				                        	for(int k=0;k<8;k++)
				                			{
				                        		// Same flag-offset remapping as in the update
				                        		// branch, so the new message points at the base flag
				                        		// slots written above.
				                        		if(deviceMesg.getType(k) == BmsProfile.CUSTOM_TRANSMIT_FLAG)
				                        		{
				                        			deviceMesg.setOff(k, flagMap.get(deviceMesg.getOff(k)));
				                        		}
				                			}
				                        	
				                        	// also adjust max current/voltage if applicable
				                        	if(selectedDeviceType != null)
				                        	{
				                        		if(selectedDeviceType.getAmperageMesg() != 0)
				                        		{
				                        			if(deviceMesg.getId() == selectedDeviceType.getAmperageMesg())
				                        				deviceMesg.setMax(selectedDeviceType.getAmperageByte(), selectedDeviceType.getMaxCurrent());
				                        		}
				                        		if(selectedDeviceType.getVoltageMesg() != 0)
				                        		{
				                        			if(deviceMesg.getId() == selectedDeviceType.getVoltageMesg())
				                        				deviceMesg.setMax(selectedDeviceType.getVoltageByte(), selectedDeviceType.getMaxVoltage());
				                        		}
				                        	}		                			
				                    		changeLogStr += "Added CANBUS message: " + String.format("0x%X", deviceMesg.getId())  + "\n";
				                			// Stored in free slot t, after the change-log line is
				                			// added.
				                			batteryProfile.setCustomMessage(deviceMesg, t);
				                			found = true;
				                			break;
				                		}
				                	}
				                	if(found == false)
				                	{
				                		mesgCountFault++;
				                	}
			                	}
		                	}
	    	                }
	    	                
	    	                // Counts are non-zero here mostly because of the dry run, in which
	    	                // case nothing was written. Counts raised during the write pass leave
	    	                // the earlier writes in the profile. The dialog shows how many more
	    	                // flags and messages the device needs.
	    	                if(flagCountFault > 0 || mesgCountFault > 0)
	    	                {
	    	                    JOptionPane.showMessageDialog(null, "Third party device configuration failed. Insufficient custom messages / flags available.\n\n" + "Additional Custom Flags Needed: " + flagCountFault + "\nAdditional Custom Messages Needed: " + mesgCountFault, "Configuration Failed", JOptionPane.ERROR_MESSAGE);
	    	                    return batteryProfile;	    	                	
	    	                }
	    	              
	                        // The success dialog lists every flag added and every message added or
	                        // updated.
	                        JOptionPane.showMessageDialog(null, "Third party device has been successfully configured.\n\n" + changeLogStr, "Configuration Success", JOptionPane.INFORMATION_MESSAGE);

	    	            }
	    	            catch(Exception ex)
	    	            {
	    	            	ex.printStackTrace();
	                        JOptionPane.showMessageDialog(null, "There was a problem importing: " + "third party device is invalid or corrupt.", "Invalid Profile", JOptionPane.ERROR_MESSAGE);
	    	                return batteryProfile;
	    	            }
	    	        }
	    	        catch(Exception e)
	    	        {
	    	        	e.printStackTrace();
	                    JOptionPane.showMessageDialog(null, "There was a problem importing: " + "Third party device is invalid or corrupt.", "Invalid Profile", JOptionPane.ERROR_MESSAGE);
	    	            return batteryProfile;
	    	        }
    	        }
    	        else
	            {
	                JOptionPane.showMessageDialog(null, "There was a problem importing: " + "Third party device file could not be opened. Please try again.", "Invalid File", JOptionPane.ERROR_MESSAGE);
	                return batteryProfile;
	            }
    	    }
    	    finally
    	    {
    	    	// Closes the archive on every path out of the inner block, including the early
    	    	// error returns.
    	    	zf.close();
    	    }
      }      
      catch(Exception e)
      {
    	  e.printStackTrace();
      }      
      
  	  // Every outcome returns the same profile reference, so the return value does not distinguish
  	  // success from cancellation or failure.
  	  return batteryProfile;
  }  
  
}
