/*
 * Wraps a core-asset Alarm as a PAlarmEntry for display. The constructor turns the alarm's
 * severity, observation time, description, source text, alarm code, scope text, hardware path,
 * activity state and additional info into entry properties. It does this in a fixed order because
 * later steps read results stored by earlier ones. The BTS id is set afterwards through setBTSId
 * and is part of getUniqueId, so equals and hashCode depend on it. Additional info is stored
 * either as one literal string or as key/value pairs, and the print, toString and identity methods
 * read back whichever form exists.
 */
package com.nokia.sb.frameworks.alarm;

import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmAdditionalInformation;
import com.nokia.em.bts.rp.master.alarm.AlarmCellularInformation;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.sb.application.SBApplication;
import com.nokia.sb.frameworks.SiteNode;
import com.nokia.sb.frameworks.hw.SiteModel;
import com.nokia.sb.frameworks.network.NetworkModel;
import com.nokia.sb.ui.alarm.SBAlarmDetailsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class AlarmModel  extends PAlarmEntry {
	
	private static final String UNIT_TYPE_CABLINK = "Cablink";
	private static final String UNIT_TYPE_SFP = "SFP";
	
	/** key for the hw path value */
	public static final String KEY_HW_PATH = "_path";
	
	/**
	 * The wrapped source alarm; equalsIgnoreUniqueId and hashCode read its plug-in unit type,
	 * alarm number and detail directly rather than the converted entry values.
	 */
	private Alarm myCoreassetAlarm;
	
	private Logger myLogger;
	
	//For alarm, only BTSID is needed here
	private String myBTSId;
	
	/**
	 * The extended pattern is picked when the alarm reports a time with milliseconds; both
	 * patterns expect a numeric zone offset at the end.
	 */
	private SimpleDateFormat myAlarmTimeFormat;
	private SimpleDateFormat myExtendedAlarmTimeFormat;
	private ResourceBundle myRB;
	
	//I18N texts
	private static ResourceBundle RB = I18n.getI18n().getBundle(AlarmModel.class);
	private static final String NE_TEXT = RB.getString("Alarm.NeTypeBts_Text");
	private static final String TRS_TEXT = RB.getString("Alarm.NeTypeTrs_Text");
	private static final String BS_TEXT = RB.getString("Alarm.ObjTypeBs_Text");
	private static final String CELL_TEXT = RB.getString("Alarm.ObjTypeCell_Text");
	private static final String CHANNEL_TEXT = RB.getString("Alarm.ObjTypeChannel_Text");
	private static final String myADJText = RB.getString("Alarm.ObjTypeADJ_Text");
	private static final String myMMEText = RB.getString("Alarm.ObjTypeMME_Text");
	private static final String mySCTPText = RB.getString("Alarm.ObjTypeSCTP_Text");
	private static final String myGTPUText = RB.getString("Alarm.ObjTypeGTPU_Text");
	private static final String LNADJ_TEXT = RB.getString("Alarm.ObjTypeLNADJ_Text");
	private static final String LNMME_TEXT = RB.getString("Alarm.ObjTypeLNMME_Text");
	private static final String LNADJG_TEXT = RB.getString("Alarm.ObjTypeLNADJG_Text");

	private static final String FSP_TEXT = "FSP";
	private static final String ANTENNALINE_TEXT = "AntennaLine";
	private static final String FAN_TEXT = "FAN";
	
	//Alarm times not later than this threshold are ignored
	private static final long ALARM_TIME_THRESHOLD = 1264888800000L; 
	
	/**
	 * Marker stored as the shared-mode value for share tag "N"; isShareTagOfAlarmInfoNonDisplay
	 * returns false for it, so it is kept in the entry but never printed.
	 */
	private static final String NON_DISPLAY = "NON_DISPLAY";
	
	/*
	 * constant for TRS alarm information
	 */
	public static final long TRS_ALARM_CODE = 7665L;
	/**
	 * Map key under which setEventType stores the event type as a boxed Integer.
	 */
	public static final String KEY_EVENT_TYPE = "EventType";
	
	/**
	 * Order matters: the description is finished only after the source branch, which may append to
	 * it, and setAlarmCode runs before setAlarmScope because getScopeValue reads the converted
	 * code.
	 */
	public AlarmModel(Alarm coreAssetAlarm) {
		myLogger = Logger.getLogger(getClass());
		myRB = I18n.getI18n().getBundle(getClass());	
		myCoreassetAlarm = coreAssetAlarm;
		myAlarmTimeFormat = new SimpleDateFormat("yyyyMMddHHmmssZ");
		myExtendedAlarmTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSSZ");
		
		// By default it is BTS time since that value is always available
		// NTP server might fail and in that case alarm time could be invalid
		// or even not exist at all
		setTimingSource(1);
		/* set severity */
		setSeverity(convertSeverity(coreAssetAlarm.getSeverity()));
		// Starts as the current local time and is replaced only by a parsed time later than
		// ALARM_TIME_THRESHOLD. A missing, unparsable or too-early time therefore keeps the clock
		// time and timing source 1.
		Calendar c = Calendar.getInstance();
		try {
			SimpleDateFormat format = coreAssetAlarm.isObservationTimeExtended() ? myExtendedAlarmTimeFormat :myAlarmTimeFormat;

			Date d = format.parse(coreAssetAlarm.getObservationTime());
			if(d.getTime() > ALARM_TIME_THRESHOLD) {  
				c.setTime(d);
				// NTP time
				setTimingSource(0);
			} else {
				/** If time is invalid return BTS time */
				myLogger.debug("BTS din't have NTP time for this alarm");
			}
		} catch (Exception e) {
			// Any exception from parsing is only logged; construction goes on with the current
			// time.
			myLogger.error("Failed to parse alarm time: ", e);
		}
		
		/* set time */
		setTime(c);

		/* set description (info case had only alarm detail part)*/
		StringBuilder description = new StringBuilder(coreAssetAlarm.getAlarmDetail());

		// Appends the leading digits of the plug-in unit type in parentheses: "1234FAN" with
		// detail "X" gives "X (1234)". A type without leading digits, or "Coreasset_Unknown", adds
		// nothing.
		if(!extractRawAlarmNumber(coreAssetAlarm.getTypeOfPlugInUnit()).isEmpty()) {
			description.append(" (" + extractRawAlarmNumber(coreAssetAlarm.getTypeOfPlugInUnit()) + ")");
		}

		/* set help id */
		setHelpRequestId(parseHelpId(myCoreassetAlarm));
		
		setApplication(PoseidonRuntime.getRuntime().getObject(SBApplication.class));

        /* set source */
		
		if(coreAssetAlarm.getProbableCause() != -1) {
			// A probable cause other than -1 marks a TRS alarm. Its source starts with the TRS
			// text and lists each cellular object as "type index / ". It ends with the alarm
			// object rather than a unit name.
			StringBuffer source = new StringBuffer(TRS_TEXT).append(" : ");
			ArrayList<AlarmCellularInformation> cellLL = coreAssetAlarm.getCellularInformation();
			for(AlarmCellularInformation cellInfo: cellLL) {
				int objectType = cellInfo.getType();
				int lcrId = cellInfo.getLcrId();
				
				//There are two different series of index for element of LTE Cell type
				int index = -1;
				// Type 8 is rendered as a cell; if it carries an lcrId other than -1, that id is
				// shown in place of the index.
				if (cellInfo.getType() == 8 && lcrId != -1) {
					//case: LTE Cell element
					index = lcrId;
				} else {
					index = cellInfo.getIndex();
				}
				
				source.append(getObjectTypeText(objectType));
				source.append(" ").append(index).append(" / ");
			}
			
			/**
			 * Unit/Index is not appended for TRS alarms, the alarm object is used instead
			 */
			source.append(coreAssetAlarm.getObject());
			
			setSource(source.toString());
			setEventType(coreAssetAlarm.getEventType());
			// For TRS alarms the reported number becomes the fault code, a printable code value
			// and, further down, a suffix on the description.
			setFaultCode(coreAssetAlarm.getReportedNumber());
			addPrintableValue(
					myRB.getString("AlarmModel.AlarmCode_Text"), 
					String.valueOf(coreAssetAlarm.getReportedNumber()));
			addPrintableValue(
					myRB.getString("AlarmModel.AlarmType_Text"),
					AlarmModelUtils.getAlarmType(coreAssetAlarm.getEventType()));
			
			/**
			 * Add also fault code to the description text
			 */
			description.append(" (" + coreAssetAlarm.getReportedNumber() + ")");
		} else {
			// Non-TRS alarms get the NE-prefixed source built from cellular objects and the unit
			// type.
			setSource(createSourceInformation(coreAssetAlarm));
		}
		setDescription(description.toString());
		
		/* set alarm code */
		long code = coreAssetAlarm.getAlarmNumber();
		try {
			// Reads the alarm number's hex digits as a decimal number. For example, 30309 is hex
			// 7665 and becomes 7665. A number whose hex form has letters, such as 9999 (hex 270f),
			// fails to parse and is kept as is.
			code = Long.parseLong(Long.toHexString(code)); 
		} catch (NumberFormatException e) {
			// Can't parse returned value (9999 for example) so return original value
			code = coreAssetAlarm.getAlarmNumber();
		}
		// Must come before setAlarmScope, since getScopeValue reads getAlarmCode.
		setAlarmCode(code);
			
		/** 
		 * Set value of alarm scope
		 */
		setAlarmScope(getScopeValue());
		
		/* Add hw path */
		setHWPath(coreAssetAlarm.getAlarmAttribute(KEY_HW_PATH));
		// add also to readable values so it will be visible in
        // alarmDetailsView
        String hwPath = getHWPath();
        // The path is added to the printable values only when SBAlarmDetailsView.isValid accepts
        // it; getHWPath has already turned a missing value into "".
        if(SBAlarmDetailsView.isValid(hwPath)) {
            addPrintableValue(RB.getString("AlarmExtraInfo.HWPath_Text"), hwPath);
        }

		/*
		 * set as active ?
		 */
		setStateActive(coreAssetAlarm.getAlarmActivity() == 2);
		// Stored last; equals and equalsIgnoreTime compare the identity string that
		// getIdentifyAdditionalInfo builds from this data.
		setAdditionalInfo(this, coreAssetAlarm.getAdditionalInfo());
	}	

	/**
	 * Stores the value in the entry's map and fires propertyChanged with the new and previous
	 * value so listeners see the change; setEventType does the same under KEY_EVENT_TYPE.
	 */
	private void setHWPath(String value) {
		Object oldValue = get(KEY_HW_PATH);
		put(KEY_HW_PATH, value);
		propertyChanged(KEY_HW_PATH, value, oldValue);
	}

	private void setEventType(int eventType) {
		Object oldValue = get(KEY_EVENT_TYPE);
		put(KEY_EVENT_TYPE, eventType);
		propertyChanged(KEY_EVENT_TYPE, eventType, oldValue);
	}

	/**
	 * Maps source severities 16, 17 and 18 to 1, 2 and 3; every other value maps to 0.
	 */
	private int convertSeverity(int value) {
		int retVal;
		
		switch(value) {		
			case 16:
				retVal = 1;
				break;
			case 17:
				retVal = 2;
				break;
			case 18:
				retVal = 3;
				break;
			default:
				retVal = 0;
				break;
		}
		return retVal;
	}
	
	/**
	 * @return coreasset alarm type instance 
	 */
	public Alarm getCoreassetAlarm() {
		return myCoreassetAlarm;
	}

	
	/**
	 * True only for another AlarmModel with the same severity, plug-in unit type, alarm number,
	 * detail, identity additional info and getUniqueId, which includes the BTS id.
	 */
	public boolean equals(Object value) {
		
		boolean equalObjects = false;
		
		if(value instanceof AlarmModel) {
			AlarmModel alarm = (AlarmModel)value;
			
			if( this.getSeverity() == alarm.getSeverity() && equalsIgnoreUniqueId(alarm)) {
				if( alarm.getUniqueId().equals(getUniqueId()) )
					equalObjects = true;
			}
		}
		
		return equalObjects;	
	}
	
	/**
	 * Like equals but ignores severity, and compares source text plus alarm code in place of
	 * getUniqueId, so the BTS id is not compared.
	 */
	public boolean equalsIgnoreTime(Object value) {
		boolean equalObjects = false;
		
		if(value instanceof AlarmModel) {
			AlarmModel alarm = (AlarmModel)value;
			if( equalsIgnoreUniqueId(alarm)) {
				if( alarm.getUniqueIdWithoutTime().equals(getUniqueIdWithoutTime()) )
					equalObjects = true;
			}
		}
		
		return equalObjects;
	}

	/**
	 * Compares the raw fields of both wrapped alarms plus the identity string from
	 * getIdentifyAdditionalInfo; a null plug-in unit type or detail on this side would throw.
	 */
	private boolean equalsIgnoreUniqueId(AlarmModel alarm) {
		return alarm.getCoreassetAlarm().getTypeOfPlugInUnit().equals(getCoreassetAlarm().getTypeOfPlugInUnit()) &&
									alarm.getCoreassetAlarm().getAlarmNumber() == getCoreassetAlarm().getAlarmNumber() &&
									alarm.getCoreassetAlarm().getAlarmDetail().equals(getCoreassetAlarm().getAlarmDetail()) &&
									alarm.getIdentifyAdditionalInfo().equals(getIdentifyAdditionalInfo());
	}

	/**
	 * Source text and converted alarm code joined by "_", for example "BTS : BS 5 / FAN 1_7665".
	 */
	private String getUniqueIdWithoutTime() {
		StringBuffer uniqueId = new StringBuffer();
		uniqueId.append(getSource());
		uniqueId.append("_");
		uniqueId.append(getAlarmCode());
		
		return uniqueId.toString();
	}
	
	public String getBTSID() {
		return myBTSId;
	}
	
	/**
	 * An empty BTS id on either side counts as a match; otherwise the ids must be equal.
	 */
	public boolean equalsBTSID(AlarmModel alarm){
		if(alarm.getBTSID().isEmpty() || getBTSID().isEmpty())
			return true;//This will not fix the case that one BTS is updated but the other one not
		else 
			return alarm.getBTSID().equals(this.getBTSID());
	}

	/**
	 * Sums the hash codes of the fields that equals compares, apart from severity and the identity
	 * additional info.
	 */
	public int hashCode() {
		Alarm coreAssetAlarm = getCoreassetAlarm();
		return coreAssetAlarm.getTypeOfPlugInUnit().hashCode() + 
			String.valueOf(coreAssetAlarm.getAlarmNumber()).hashCode() +
			coreAssetAlarm.getAlarmDetail().hashCode() + 
			getUniqueId().hashCode();
	}

	@Override
	public String getUniqueId() {
		// Appends the BTS id; before setBTSId is called this ends in "_null".
		return super.getUniqueId() + "_" + myBTSId;
	}
	
	public void setBTSId(String btsId) {
		myBTSId = btsId;
	}
		
	/**
	 * Returns the alarm detail number as text for setHelpRequestId; if reading it throws, the
	 * error is logged and null is returned.
	 */
	private String parseHelpId(Alarm coreAssetAlarm) {
		String alarmDetail = null;
		try {
			alarmDetail = String.valueOf(coreAssetAlarm.getAlarmDetailNbr());
		} catch (Exception ex) {
			myLogger.error("AlarmMediatorImpl: NullPointerException, alarm detail number missing");			
		}
		
		return alarmDetail;
	}
	
	/**
	 * Builds "NE : " followed by "type index / " for each cellular object, then the unit part. For
	 * example, a BS 5 entry with type "12FAN" and parent unit "FSM 1" gives "NE : BS 5 / FSM 1 /
	 * FAN 3", where 3 is the unit index.
	 */
	private String createSourceInformation(Alarm coreAssetAlarm) {
		
		StringBuffer source = new StringBuffer(NE_TEXT).append(" : ");
		
		int bsId = 0;
		
		//Add BS,LNADJ,LNADJG,LNMME,ADJ, etc
		ArrayList<AlarmCellularInformation> cellLL = coreAssetAlarm.getCellularInformation();
		for(AlarmCellularInformation cellInfo: cellLL) {
			int objectType = cellInfo.getType();
			int lcrId = cellInfo.getLcrId();
			
			//There are two different series of index for element of LTE Cell type
			int index = -1;
			if (cellInfo.getType() == 8 && lcrId != -1) {
				//case: LTE Cell element
				index = lcrId;
			} else {
				index = cellInfo.getIndex();
			}
			
			// The last type-7 entry supplies the BS id used to look up the site; with none, 0 is
			// used.
			if(objectType == 7) bsId = index;
			
			source.append(getObjectTypeText(objectType));
			source.append(" ").append(index).append(" / ");
		}
		
		String unitType = extractUnitType(coreAssetAlarm.getTypeOfPlugInUnit());
		
		if (!"".equals(unitType)){
			//Add the APP unit name, FAN, FSP
			if(unitType.indexOf(FAN_TEXT) != -1
					|| unitType.indexOf(ANTENNALINE_TEXT) != -1
					|| unitType.indexOf(FSP_TEXT) != -1
					){
				// Unit types containing FAN, AntennaLine or FSP anywhere (substring match) get the
				// parent unit's name and number; an unresolved parent still adds an empty part " /
				// ".
				String unit = getUnitName(coreAssetAlarm.getUnitInformationId(), bsId);
				source.append(unit).append(" / ");
			}
			
			{
				// Only exact SFP or Cablink types are shown without the unit index.
				if(isSFPOrCablink(unitType)){
					source.append(unitType);
				}else{
					source.append(unitType).append(" ").append(coreAssetAlarm.getUnitIndex());
				}
			}
		}else{
			// With no unit type, the last two characters are cut: "NE : BS 5 / " becomes "NE : BS
			// 5 ", and "NE : " becomes "NE ".
			source.delete(source.length()-2, source.length());
		}		
		return source.toString();
	}

	/**
	 * @param unitInformationId
	 * @param bsId
	 * @return name and number of the parent unit, or an empty string if not found
	 */
	private String getUnitName(int unitInformationId, int bsId) {
		// Resolves the unit by id inside the site whose BTS id matches bsId; returns "" when the
		// site, unit or parent is absent.
		Site site = getSite(bsId);
		if(site != null && site.getUnit(unitInformationId) != null){
			Unit parentUnit = site.getUnit(unitInformationId).getParentUnit();
			if(parentUnit != null){
			StringBuffer parentText = new StringBuffer();
				parentText.append(parentUnit.getUnitName());
				parentText.append(" ");
				parentText.append(parentUnit.getNumber());
				return parentText.toString();
			}
			return "";
		}
		return "";
	}

	private boolean isSFPOrCablink(String unitType) {
		return UNIT_TYPE_SFP.equals(unitType) || UNIT_TYPE_CABLINK.equals(unitType);
	}

	/**
	 * Scans the network model's site nodes and matches the BTS id string against the decimal text
	 * of bsId; nodes without a site model are skipped, and null means no match.
	 */
	private Site getSite(int bsId) {
		NetworkModel networkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);		
		List<SiteNode> sites = networkModel.getSiteNodes();
		for (SiteNode node : sites) {
			SiteModel siteModel = node.getSiteModel();			
			if (siteModel != null)
				if (siteModel.getBTSId().equals(String.valueOf(bsId))) 
					return siteModel.getSite();
		}
		return null;
	}

	/**
	 * @param objectType
	 * @return text of the object type, or the type number itself if unknown
	 */
	private Object getObjectTypeText(int objectType) {
		// An unknown type falls through and is returned as a boxed int, so callers append the bare
		// number.
		switch(objectType) {
			case 7:	 return	BS_TEXT;
			case 8:	 return	CELL_TEXT;
			case 9:	 return CHANNEL_TEXT;
			case 101:	 return myADJText;
			case 102:	 return myMMEText;
			case 111:	 return mySCTPText;
			case 112:	 return myGTPUText;
			case 1011:	 return LNADJ_TEXT;				
			case 1012:	 return LNADJG_TEXT;
			case 1021:	 return LNMME_TEXT;
		}

		return objectType;
	}
	
	/**
	 * Drops the leading digits: "1234FAN" gives "FAN", "1234" gives "", and "Coreasset_Unknown"
	 * gives "".
	 */
	private String extractUnitType(String rawUnitTypeInfo){
		String extractedUnitType = "";
		
		if("Coreasset_Unknown".equals(rawUnitTypeInfo)) return extractedUnitType; 
		
		char[] array = rawUnitTypeInfo.toCharArray();
		int skipIndex = 0;
		for (char currentChar : array) {
			if(Character.isDigit(currentChar)) skipIndex++;
			else break;
		}
		extractedUnitType = rawUnitTypeInfo.substring(skipIndex);
		return extractedUnitType; 
	}
	
	/**
	 * Counterpart of extractUnitType that keeps only the leading digits: "1234FAN" gives "1234".
	 */
	private String extractRawAlarmNumber(String rawUnitTypeInfo){
		String extractedRawAlarmNumber = "";
		
		if("Coreasset_Unknown".equals(rawUnitTypeInfo)) return extractedRawAlarmNumber; 
		
		char[] array = rawUnitTypeInfo.toCharArray();
		int index = 0;
		for (char currentChar : array) {
			if(Character.isDigit(currentChar)) index++;
			else break;
		}
		extractedRawAlarmNumber = rawUnitTypeInfo.substring(0, index);
		return extractedRawAlarmNumber; 
	}
	
	public String getScopeValue() {
		
		try {			
			/*
			 * if alarm is unit external, show general text 
			 */
			if( getAlarmCode() >= 7401L && getAlarmCode() <= 7424L ) {
				return myRB.getString("External_Alarm");
			}
			
			final String key = "Alarm" + getAlarmCode()+ "Description_Text";
			// The lookup is treated as missing when it returns the key itself. In that case the
			// text for code 7665 is used; any exception yields "-".
			final String text = myRB.getString(key); 
			/*
			 * if value was not present in RB, show text for alarm code 7665 
			 */
			if(key.equals(text) ) {
				return myRB.getString("Alarm7665Description_Text");
			}
			
			/*
			 * every case failed so just return found text
			 */
			return text;
		}
		catch (Exception ex) {
			/*
			 * if exception occurred while calculating only return text
			 * saying no information was available
			 * this prevents GUI from failing
			 */
		}
		
		return "-";
	}
	
	/*
	 * METHODS related to additional information
	 */
	
	public String getHWPath() {
		String foo = (String) get(KEY_HW_PATH);
		// A missing path is reported as "", never null.
		return foo == null?"":foo;
	}
	
    private void setAdditionalInfo(PAlarmEntry pae, AlarmAdditionalInformation additionalInformation) {
        // A literal info value other than "Coreasset_Unknown" (case-insensitive) is stored alone
        // and the separate fields are ignored. Otherwise each known field is added under its own
        // key in the order below.
        if( ! additionalInformation.getInfoValue().equalsIgnoreCase("Coreasset_Unknown")) {
            pae.setAdditionalInformation(additionalInformation.getInfoValue());
            return;
        }
        
       // These addresses are saved in this specific order 
       
       if(!"Coreasset_Unknown".equalsIgnoreCase(additionalInformation.getSourceIPAddr())) {
           pae.addAdditionalInfo("Alarm.additionalInfo.SourceIpAddr_Text", additionalInformation.getSourceIPAddr());
           
       }
       if(!"Coreasset_Unknown".equalsIgnoreCase(additionalInformation.getDestinationIPAddr())) {
           pae.addAdditionalInfo("Alarm.additionalInfo.DestinationIpAddr_Text", additionalInformation.getDestinationIPAddr());
           
       }
       if(!"Coreasset_Unknown".equalsIgnoreCase(additionalInformation.getAdditionalDestIPAddr())) {
           pae.addAdditionalInfo("Alarm.additionalInfo.AdditionalDestinationIpAddr_Text", additionalInformation.getAdditionalDestIPAddr());
           
       }
       if(!"Coreasset_Unknown".equalsIgnoreCase(additionalInformation.getShared())) {
           // The share tag is translated to a display value rather than stored raw.
           doWithShareTagOfAlarmAdditionalInfo(pae, additionalInformation);

       }
        if(!"Coreasset_Unknown".equalsIgnoreCase(additionalInformation.getAdditionalFaultReason())) {
            pae.addAdditionalInfo("Alarm.additionalInfo.AdditionalFaultReason_Text", additionalInformation.getAdditionalFaultReason());
            
        }
       
        if(!"Coreasset_Unknown".equalsIgnoreCase(additionalInformation.getFeatureCode())) {
           pae.addAdditionalInfo("Alarm.additionalInfo.FeatureCode_Text", additionalInformation.getFeatureCode());
           
        }
       
        if(!"Coreasset_Unknown".equalsIgnoreCase(additionalInformation.getSupplyInfo())) {
           pae.addAdditionalInfo("Alarm.additionalInfo.SupplyInfo_Text", additionalInformation.getSupplyInfo());
           
        }
    }

    /**
     * Tags D, S and M store a localized mode text under SharedMode_Text, and N stores the
     * NON_DISPLAY marker there. Any other tag stores a generic value under Shared_Text instead.
     */
    private void doWithShareTagOfAlarmAdditionalInfo(PAlarmEntry pae, AlarmAdditionalInformation additionalInformation) {
        if( "D".equals( additionalInformation.getShared() ) ) {
            pae.addAdditionalInfo("Alarm.additionalInfo.SharedMode_Text", myRB.getString("Alarm.additionalInfo.Shared_D_value"));

        }
        else if( "S".equals( additionalInformation.getShared() ) ) {
            pae.addAdditionalInfo("Alarm.additionalInfo.SharedMode_Text", myRB.getString("Alarm.additionalInfo.Shared_S_value"));
           
        }
        else if( "M".equals( additionalInformation.getShared() ) ) {
            pae.addAdditionalInfo("Alarm.additionalInfo.SharedMode_Text", myRB.getString("Alarm.additionalInfo.Shared_M_value"));
            
        } else if( "N".equals(additionalInformation.getShared()) ){
            pae.addAdditionalInfo("Alarm.additionalInfo.SharedMode_Text", NON_DISPLAY);
        } else {
            pae.addAdditionalInfo("Alarm.additionalInfo.Shared_Text",myRB.getString("Alarm.additionalInfo.Shared_Value"));
        }
    }
    
    
    /**
     * Fixes the order in which additional info is printed. FeatureCode_Text is not listed, so the
     * feature code is stored and used for identity but not printed by these methods.
     */
    public List<String> getDisplayableAdditionalInfoKeys() {
        List<String> keysUINames = new ArrayList<String>();
        // Don't change order of elements in the list
        keysUINames.add("Alarm.additionalInfo.SupplyInfo_Text");
        keysUINames.add("Alarm.additionalInfo.SourceIpAddr_Text");
        keysUINames.add("Alarm.additionalInfo.DestinationIpAddr_Text");  
        keysUINames.add("Alarm.additionalInfo.AdditionalDestinationIpAddr_Text");
        
        keysUINames.add("Alarm.additionalInfo.Shared_Text");
        keysUINames.add("Alarm.additionalInfo.SharedMode_Text");
        keysUINames.add("Alarm.additionalInfo.AdditionalFaultReason_Text");
        
        return keysUINames;
    }
    
    /**
     * Return printable alarm additional infos and corresponding UI labels
     * 
     * @return
     */
    public String getAdditionalInformationPrintValue() {
        // Returns "" when nothing would print, so callers need not check separately.
        if( ! this.hasAdditionalInfo() ) {
            return "";
        }
        
        String literalValue = getAdditionalInformation();
        if( literalValue != null ) {
            // A stored literal is printed alone, wrapped at 50 characters, without labels.
            return TextUtils.textWrap( literalValue, 50 );
        }
        
        StringBuilder printValues = new StringBuilder();
        List<String> uiKeys = getDisplayableAdditionalInfoKeys();
        for( String uiKey : uiKeys ) {
            String infoValue = getAdditionalInfo(uiKey);
            // Each present value that is not the hidden shared-mode marker is printed as "label:
            // value", wrapped at 50 characters and ended with the platform line separator.
            if(infoValue != null && this.isShareTagOfAlarmInfoNonDisplay(uiKey, infoValue) ) {
                printValues.append( myRB.getString(uiKey) ).append( ": " ).append( TextUtils.textWrap(infoValue, 50) ).append(System.getProperty("line.separator"));
            }
        }
        
        return printValues.toString();
    }
    
    /**
     * True when a literal exists or any displayable key has a value that would be printed. A
     * shared mode of NON_DISPLAY alone does not count.
     */
    public boolean hasAdditionalInfo() {
        
        if( getAdditionalInformation() != null ) {
            return true;
        }
    
        for(String key : getDisplayableAdditionalInfoKeys() ) {
            String value = getAdditionalInfo(key);
            if( value != null && this.isShareTagOfAlarmInfoNonDisplay(key, value) ) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Uses the superclass text when it is non-empty. Otherwise it builds unwrapped "\nlabel:
     * value" lines in the displayable key order, skipping the hidden marker.
     */
    protected String additionalInfoToString() {
        // first try with super class
        String literalValue = super.additionalInfoToString();
        if(! literalValue.isEmpty()) {
            return literalValue;
        }
        
        // if there are no literals set
        StringBuilder infos = new StringBuilder();
        List<String> uiKeysNames = getDisplayableAdditionalInfoKeys();
        for(String uiKey : uiKeysNames) {
            String value = getAdditionalInfo(uiKey);
            if(value != null && this.isShareTagOfAlarmInfoNonDisplay(uiKey, value)) {
                infos.append("\n").append( myRB.getString(uiKey) ).append( ": " ).append( value );
            }
        }
        
        return infos.toString();
    }
    
    public boolean isShareTagOfAlarmInfoNonDisplay(String uiKey, String value) {
        // Returns false only for SharedMode_Text holding NON_DISPLAY; true means the pair may be
        // displayed.
        return !("Alarm.additionalInfo.SharedMode_Text".equals(uiKey) && NON_DISPLAY.equals(value));
    }
    
    public String getHelpId() {
        return null;
    }
    
   /**
    * AdditionalInfos are combined to an String should be used to check
    * whether one Alarm is same or not with another alarm in the case of
    * storing the alarmhistory.  
    * @return additionalInfos string and it is based on the keys from
    * getIdentifyAdditionalInfoKeys()
    */
    private String getIdentifyAdditionalInfo() {
        // A literal value is the whole identity string. Otherwise the present values of the
        // identity keys are joined, each preceded by "_", e.g. "_src_dst" when only the two
        // addresses are set.
        String literalValue = getAdditionalInformation();
        if( literalValue != null ) {
            return literalValue;
        }
        
        StringBuilder identifyInfos = new StringBuilder();
        List<String> keys = getIdentifyAdditionalInfoKeys();
        for( String key : keys ) {
            literalValue = getAdditionalInfo( key );
            if( literalValue != null ) {
                identifyInfos.append("_");
                identifyInfos.append(literalValue);
            }
        }
        return identifyInfos.toString();
    }
    
    /**
     * The keys for the additionalInfos are used to 
     * check whether one alarm is same or not with another alarm
     * @return
     */
    public List<String> getIdentifyAdditionalInfoKeys() {
        // The key order here sets the order of values in the identity string, so reordering
        // changes which alarms compare equal.
        List<String> nodeNames = new ArrayList<String>();
        nodeNames.add("Alarm.additionalInfo.SourceIpAddr_Text");
        nodeNames.add("Alarm.additionalInfo.DestinationIpAddr_Text");
        nodeNames.add("Alarm.additionalInfo.FeatureCode_Text");
        nodeNames.add("Alarm.additionalInfo.SupplyInfo_Text");
        return nodeNames;
    }
}
