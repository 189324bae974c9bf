package com.ibm.learning.lcms.metadata.service;

import com.ibm.learning.delivery.utility.XmlUtil;
import com.ibm.workplace.elearn.model.MetaDataBean;
import com.ibm.workplace.elearn.model.MetaDataKeywordBean;
import com.ibm.workplace.elearn.model.MetaDataLangBean;
import com.ibm.workplace.elearn.model.MetaDataTextBean;
import com.ibm.workplace.elearn.model.TechnicalRequirementBean;

import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Generates XML response documents for Metadata REST Services.
 */
public class MetadataRestXmlBuilder
{
	private static final String ELEMENT_ROOT                         = "metadata-rest-service"; //$NON-NLS-1$

	private static final String ELEMENT_ACTION                       = "action";                //$NON-NLS-1$
	private static final String ELEMENT_METHOD                       = "method";                //$NON-NLS-1$
	private static final String ELEMENT_METADATA_RESOURCE_IDENTIFIER = "metadata-resource-identifier"; //$NON-NLS-1$

	private static final String ELEMENT_RESPONSE                     = "response";              //$NON-NLS-1$
	private static final String ELEMENT_OID                          = "oid";                   //$NON-NLS-1$
	private static final String ELEMENT_METADATA                     = "metadata";              //$NON-NLS-1$
	private static final String ELEMENT_TITLE                        = "title";                 //$NON-NLS-1$
	private static final String ELEMENT_IDENTIFIER                   = "identifier";            //$NON-NLS-1$
	private static final String ELEMENT_IS_VISIBLE                   = "is-visible";            //$NON-NLS-1$
	private static final String ELEMENT_IS_PREVIEWABLE               = "is-previewable";        //$NON-NLS-1$
	private static final String ELEMENT_TYPICAL_LEARNING_TIME        = "typical-learning-time"; //$NON-NLS-1$
	private static final String ELEMENT_ANNOUNCEMENT_PAGE            = "announcement-page";     //$NON-NLS-1$
	private static final String ELEMENT_LAUNCH_NEW_WINDOW            = "launch-new-window";     //$NON-NLS-1$
	private static final String ELEMENT_MASTERY_SCORE                = "mastery-score";         //$NON-NLS-1$
	private static final String ELEMENT_PARAMETERS                   = "parameters";            //$NON-NLS-1$
	private static final String ELEMENT_KEYWORDS                     = "keywords";              //$NON-NLS-1$
	private static final String ELEMENT_KEYWORD                      = "keyword";               //$NON-NLS-1$
	private static final String ELEMENT_KEYWORD_OID                  = "keyword-oid";           //$NON-NLS-1$
	private static final String ELEMENT_KEYWORD_TEXT                 = "keyword-text";          //$NON-NLS-1$
	private static final String ELEMENT_KEYWORD_LANGUAGE             = "keyword-language";      //$NON-NLS-1$
	private static final String ELEMENT_LANGUAGES                    = "languages";             //$NON-NLS-1$
	private static final String ELEMENT_LANGUAGE                     = "language";              //$NON-NLS-1$
	private static final String ELEMENT_LANGUAGE_OID                 = "language-oid";          //$NON-NLS-1$
	private static final String ELEMENT_LANGUAGE_TEXT                = "language-text";         //$NON-NLS-1$
	private static final String ELEMENT_TECHNICAL_REQUIREMENTS       = "technical-requirements";     //$NON-NLS-1$
	private static final String ELEMENT_TECHNICAL_REQUIREMENT        = "technical-requirement";      //$NON-NLS-1$
	private static final String ELEMENT_TECHNICAL_REQUIREMENT_OID    = "technical-requirement-oid";  //$NON-NLS-1$
	private static final String ELEMENT_TEXTS                        = "texts";                 //$NON-NLS-1$
	private static final String ELEMENT_TEXT                         = "text";                  //$NON-NLS-1$
	private static final String ELEMENT_TEXT_OID                     = "text-oid";              //$NON-NLS-1$
	private static final String ELEMENT_TEXT_LANGUAGE                = "text-language";         //$NON-NLS-1$
	private static final String ELEMENT_TEXT_TITLE                   = "text-title";            //$NON-NLS-1$
	private static final String ELEMENT_TEXT_DESCRIPTION             = "text-description";      //$NON-NLS-1$
	private static final String ELEMENT_TEXT_INSTALL_REMARKS         = "text-install-remarks";  //$NON-NLS-1$
	private static final String ELEMENT_TEXT_OTHER_PLATFORM_REQS     = "text-other-platform-requirements"; //$NON-NLS-1$

	private static final String ELEMENT_PARENT                       = "parent";                //$NON-NLS-1$
	private static final String ELEMENT_CHILDREN                     = "children";              //$NON-NLS-1$
	private static final String ELEMENT_CHILD                        = "child";                 //$NON-NLS-1$



	/**
	 * Generate a Metadata REST XML response document.
	 *
	 * @param action The originating action.
	 * @param bean The Metadata bean for which information was requested.
	 * @param parentBean The parent Metadata bean of the requested Metadata bean. May be
	 * <code>null</code>. 
	 * @param childBeans The children Metadata beans of the requested Metadata bean. May be
	 * <code>null</code>.
	 * @return An Metadata REST XML response document, or <code>null</code> if the
	 * document could not be created.
	 */
	protected static Document createResponseDocument(MetadataRestAction action, MetaDataBean bean,
			MetaDataBean parentBean, List childBeans)
	{
		// Stays null when XmlUtil.createDocument throws ParserConfigurationException, because the
		// catch below is empty. Callers must handle a null return rather than an exception. Any
		// other exception thrown while building escapes this method.
		Document document = null;

		try
		{
			document = XmlUtil.createDocument(ELEMENT_ROOT, null, null);

			// The action element is appended before the response element, so it is always the
			// first child of the root. Keep this order if consumers read children by position.
			addActionElement(document, action);
			addResponseElement(document, action, bean, parentBean, childBeans);
		}
		catch (ParserConfigurationException parserConfigurationException)
		{
		}
		
		return document;
	}



	/**
	 * Adds the Action element to an Metadata REST XML document.
	 *
	 * @param d The Metadata REST XML document.
	 * @param action The Metadata REST Action to add.
	 */
	private static void addActionElement(Document d, MetadataRestAction action)
	{
		// Appends to the root element created in createResponseDocument. The method and identifier
		// text come straight from the action, unlike the URIs written for relations.
		Element root = d.getDocumentElement();

		Element actionElement = d.createElement(ELEMENT_ACTION);
		root.appendChild(actionElement);

		Element method = d.createElement(ELEMENT_METHOD);
		actionElement.appendChild(method);
		method.appendChild(d.createTextNode(action.getMethod()));

		Element metadataResourceIdentifier = d.createElement(ELEMENT_METADATA_RESOURCE_IDENTIFIER);
		actionElement.appendChild(metadataResourceIdentifier);
		metadataResourceIdentifier.appendChild(d.createTextNode(action.getMetadataResourceIdentifier()));
	}



	/**
	 * Add activity-specific metadata to an Metadata REST XML document.
	 *
	 * @param d The Metadata REST XML document.
	 * @param response The metadata element of the XML response document.
	 * @param action The Metadata REST Action.
	 * @param bean The Metadata bean for which information was requested.
	 */
	private static void addActivityMetadataInformation(Document d, Element response,
			MetadataRestAction action, MetaDataBean bean)
	{

		//
		// Activity Launch New Window
		//
		Element launchNewWindow = d.createElement(ELEMENT_LAUNCH_NEW_WINDOW);
		response.appendChild(launchNewWindow);
		// Written for every activity type accepted by isActivityMetadata, even when the flag is
		// false, so it is present whenever mastery-score or parameters can be.
		launchNewWindow.appendChild(d.createTextNode(Boolean.toString(bean.getIbmLaunchNewWindow())));

		//
		// Mastery Score
		//
		Double masteryScore = bean.getAdlMasteryScore();
		// Unlike the fields in addMetadataInformation, a null mastery score drops the element
		// rather than leaving it empty. Double.toString renders 0.8 as "0.8" and 80 as "80.0".
		if (masteryScore != null)
		{
			Element masteryScoreElement = d.createElement(ELEMENT_MASTERY_SCORE);
			response.appendChild(masteryScoreElement);
			masteryScoreElement.appendChild(d.createTextNode(masteryScore.toString()));
		}

		//
		// Parameters
		//
		String parameters = bean.getItemParameters();
		// A null parameters string likewise omits the element.
		if (parameters != null)
		{
			Element parametersElement = d.createElement(ELEMENT_PARAMETERS);
			response.appendChild(parametersElement);
			parametersElement.appendChild(d.createTextNode(parameters));
		}
	}



	/**
	 * Add keywords metadata to an Metadata REST XML document.
	 *
	 * @param d The Metadata REST XML document.
	 * @param response The metadata element of the XML response document.
	 * @param action The Metadata REST Action.
	 * @param keywordBeans A list of keyword Metadata Beans to add.
	 */
	private static void addKeywordsElement(Document d, Element response,
			MetadataRestAction action, List keywordBeans)
	{
		Element keywords = d.createElement(ELEMENT_KEYWORDS);
		response.appendChild(keywords);
		// Entries are cast to MetaDataKeywordBean. Any other type in the list throws
		// ClassCastException, which leaves the document unfinished and escapes
		// createResponseDocument.
		for (Iterator i = keywordBeans.iterator(); i.hasNext();)
		{
			MetaDataKeywordBean keywordBean = (MetaDataKeywordBean)i.next();

			Element keyword = d.createElement(ELEMENT_KEYWORD);
			keywords.appendChild(keyword);

			Element keywordOid = d.createElement(ELEMENT_KEYWORD_OID);
			keyword.appendChild(keywordOid);
			keywordOid.appendChild(d.createTextNode(keywordBean.getOid()));

			Element keywordLanguage = d.createElement(ELEMENT_KEYWORD_LANGUAGE);
			keyword.appendChild(keywordLanguage);
			String lang = keywordBean.getLang();
			// A null language leaves keyword-language empty. The oid and keyword text are written
			// without a null check.
			if (lang != null)
				keywordLanguage.appendChild(d.createTextNode(lang));

			Element keywordText = d.createElement(ELEMENT_KEYWORD_TEXT);
			keyword.appendChild(keywordText);
			keywordText.appendChild(d.createTextNode(keywordBean.getKeyword()));
		}
	}



	/**
	 * Add languages metadata to an Metadata REST XML document.
	 *
	 * @param d The Metadata REST XML document.
	 * @param response The metadata element of the XML response document.
	 * @param action The Metadata REST Action.
	 * @param langBeans A list of language Metadata Beans to add.
	 */
	private static void addLanguagesElement(Document d, Element response,
			MetadataRestAction action, List langBeans)
	{
		Element languages = d.createElement(ELEMENT_LANGUAGES);
		response.appendChild(languages);
		// Entries are cast to MetaDataLangBean, and both oid and language are written without a
		// null check.
		for (Iterator i = langBeans.iterator(); i.hasNext();)
		{
			MetaDataLangBean langBean = (MetaDataLangBean)i.next();

			Element language = d.createElement(ELEMENT_LANGUAGE);
			languages.appendChild(language);

			Element languageOid = d.createElement(ELEMENT_LANGUAGE_OID);
			language.appendChild(languageOid);
			languageOid.appendChild(d.createTextNode(langBean.getOid()));

			Element languageText = d.createElement(ELEMENT_LANGUAGE_TEXT);
			language.appendChild(languageText);
			languageText.appendChild(d.createTextNode(langBean.getLang()));
		}
	}



	/**
	 * Add metadata information to an Metadata REST XML document.
	 *
	 * @param d The Metadata REST XML document.
	 * @param response The metadata element of the XML response document.
	 * @param action The Metadata REST Action.
	 * @param bean The metadata bean for which information was requested.
	 */
	private static void addMetadataInformation(Document d, Element response,
			MetadataRestAction action, MetaDataBean bean)
	{

		//
		// Title
		//
		Element title = d.createElement(ELEMENT_TITLE);
		// Title, identifier, typical-learning-time and announcement-page are always written. A
		// null value leaves the element empty instead of dropping it, so each one is always
		// present.
		response.appendChild(title);
		String titleString = bean.getItemTitle();
		if (titleString != null)
			title.appendChild(d.createTextNode(titleString));

		//
		// Identifier
		//
		Element identifier = d.createElement(ELEMENT_IDENTIFIER);
		response.appendChild(identifier);
		String identifierString = bean.getItemIdentifier();
		if (identifierString != null)
			identifier.appendChild(d.createTextNode(identifierString));

		//
		// Visible
		//
		Element isVisible = d.createElement(ELEMENT_IS_VISIBLE);
		response.appendChild(isVisible);
		// Boolean.toString writes the literal "true" or "false".
		isVisible.appendChild(d.createTextNode(Boolean.toString(bean.getItemIsVisible())));
		
		//
		// Previewable
		//
		Element isPreviewable = d.createElement(ELEMENT_IS_PREVIEWABLE);
		response.appendChild(isPreviewable);
		isPreviewable.appendChild(d.createTextNode(Boolean.toString(bean.getIbmPreviewable())));

		//
		// Typical Learning Time
		//
		Element typicalLearningTime = d.createElement(ELEMENT_TYPICAL_LEARNING_TIME);
		response.appendChild(typicalLearningTime);
		String typicalLearningTimeString = bean.getEdLearningTime();
		if (typicalLearningTimeString != null)
			typicalLearningTime.appendChild(d.createTextNode(typicalLearningTimeString));

		//
		// Announcement Page
		//
		Element announcementPage = d.createElement(ELEMENT_ANNOUNCEMENT_PAGE);
		response.appendChild(announcementPage);
		String announcementPageString = bean.getIbmAnnouncementPage();
		if (announcementPageString != null)
			announcementPage.appendChild(d.createTextNode(announcementPageString));

		//
		// Other activity-specific attributes
		//
		if (isActivityMetadata(bean))
		{
			addActivityMetadataInformation(d, response, action, bean);
		}

		//
		// Languages
		//
		List langs = bean.getMetaDataLangs();
		// Each list is written only when non-null, and an empty list yields an empty wrapper
		// element. The sequence languages, texts, keywords, technical requirements fixes the child
		// order inside metadata.
		if (langs != null)
			addLanguagesElement(d, response, action, langs);

		//
		// Texts
		//
		List texts = bean.getMetaDataTexts();
		if (texts != null)
			addTextsElement(d, response, action, texts);

		//
		// Keywords
		//
		List keywords = bean.getMetaDataKeywords();
		if (keywords != null)
			addKeywordsElement(d, response, action, keywords);

		//
		// Technical Requirements
		//
		List techRequirements = bean.getTechnicalRequirements();
		if (techRequirements != null)
			addTechnicalRequirementsElement(d, response, action, techRequirements);

	}



	/**
	 * Adds metadata relation information for a given id.
	 *
	 * @param d The XML document to which the relation information is to be added.
	 * @param parent The XML element to which the relation information is to be added.
	 * @param action The Metadata REST Action.
	 * @param bean The Metadata bean for which information was requested.
	 */
	private static void addRelationInformation(Document d, Element parent,
			MetadataRestAction action, MetaDataBean bean)
	{

		//
		// Relation OID
		//
		Element oid = d.createElement(ELEMENT_OID);
		parent.appendChild(oid);
		oid.appendChild(d.createTextNode(bean.getOid()));

		//
		// Relation Title
		//
		Element title = d.createElement(ELEMENT_TITLE);
		parent.appendChild(title);
		String titleString = bean.getItemTitle();
		if (titleString != null)
			title.appendChild(d.createTextNode(titleString));

		//
		// Metadata Resource Identifier
		//
		Element metadataResourceIdentifier = d.createElement(ELEMENT_METADATA_RESOURCE_IDENTIFIER);
		parent.appendChild(metadataResourceIdentifier);
		// The action element echoes the identifier taken from the action as given. Relation
		// elements instead carry the URI from getMetadataResourceUri, derived from the related
		// bean.
		metadataResourceIdentifier.appendChild(d.createTextNode(action.getMetadataResourceUri(MetadataRestAction.getMetadataResourceIdentifier(bean))));
	}



	/**
	 * Add the Response element to an Metadata REST XML document.
	 *
	 * @param d The Metadata REST XML document.
	 * @param action The Metadata REST Action.
	 * @param bean The Metadata bean for which information was requested.
	 * @param parentBean The parent Metadata bean of the requested Metadata bean. May be
	 * <code>null</code>. 
	 * @param childBeans The children Metadata beans of the requested Metadata bean. May be
	 * <code>null</code>.
	 */
	private static void addResponseElement(Document d, MetadataRestAction action,
			MetaDataBean bean, MetaDataBean parentBean, List childBeans)
	{

		Element root = d.getDocumentElement();

		Element response = d.createElement(ELEMENT_RESPONSE);
		root.appendChild(response);

		//
		// Metadata OID
		//
		if (bean != null)
		{
			// When bean is null, the response carries no oid, metadata or parent element. Children
			// below are still written, so a response can hold children alone.
			Element oid = d.createElement(ELEMENT_OID);
			response.appendChild(oid);
			oid.appendChild(d.createTextNode(bean.getOid()));

			//
			// Metadata information for the given bean
			//
			Element metadata = d.createElement(ELEMENT_METADATA);
			response.appendChild(metadata);
			addMetadataInformation(d, metadata, action, bean);

			// The parent element is always written for a non-null bean. With a parent bean it
			// holds oid, title and resource identifier. Without one it holds only the identifier
			// built from getMetadataResourceIdentifier(null), so no oid or title appears.
			Element parent = d.createElement(ELEMENT_PARENT);
			response.appendChild(parent);
			if (parentBean != null)
			{
				addRelationInformation(d, parent, action, parentBean);
			}
			else
			{
				Element metadataResourceIdentifier = d.createElement(ELEMENT_METADATA_RESOURCE_IDENTIFIER);
				parent.appendChild(metadataResourceIdentifier);
				metadataResourceIdentifier.appendChild(d.createTextNode(action.getMetadataResourceUri(MetadataRestAction.getMetadataResourceIdentifier(null))));
			}
		}

		//
		// Child Metadata
		//
		if (childBeans != null)
		{

			// A null list omits the children element entirely, while an empty list still yields an
			// empty children element, so consumers can tell the two cases apart.
			Element children = d.createElement(ELEMENT_CHILDREN);
			response.appendChild(children);

			for (Iterator i = childBeans.iterator(); i.hasNext();)
			{
				// The list is raw, so each entry must be a MetaDataBean. Otherwise the cast throws
				// ClassCastException, which is not caught by createResponseDocument.
				MetaDataBean childBean = (MetaDataBean)i.next();

				Element child = d.createElement(ELEMENT_CHILD);
				children.appendChild(child);

				addRelationInformation(d, child, action, childBean);
			}
		}
	}



	/**
	 * Add technical requirements metadata to an Metadata REST XML document.
	 *
	 * @param d The Metadata REST XML document.
	 * @param response The metadata element of the XML response document.
	 * @param action The Metadata REST Action.
	 * @param techRequirementBeans A list of technical requirement Metadata Beans to add.
	 */
	private static void addTechnicalRequirementsElement(Document d, Element response,
			MetadataRestAction action, List techRequirementBeans)
	{
		Element techRequirements = d.createElement(ELEMENT_TECHNICAL_REQUIREMENTS);
		response.appendChild(techRequirements);
		// Only each requirement's oid is written. Entries must be TechnicalRequirementBean or the
		// cast throws.
		for (Iterator i = techRequirementBeans.iterator(); i.hasNext();)
		{
			TechnicalRequirementBean techRequirementBean = (TechnicalRequirementBean)i.next();

			Element techRequirement = d.createElement(ELEMENT_TECHNICAL_REQUIREMENT);
			techRequirements.appendChild(techRequirement);

			Element techRequirementOid = d.createElement(ELEMENT_TECHNICAL_REQUIREMENT_OID);
			techRequirement.appendChild(techRequirementOid);
			techRequirementOid.appendChild(d.createTextNode(techRequirementBean.getOid()));
		}
	}



	/**
	 * Add texts metadata to an Metadata REST XML document.
	 *
	 * @param d The Metadata REST XML document.
	 * @param response The metadata element of the XML response document.
	 * @param action The Metadata REST Action.
	 * @param textBeans A list of text Metadata Beans to add.
	 */
	private static void addTextsElement(Document d, Element response,
			MetadataRestAction action, List textBeans)
	{
		Element texts = d.createElement(ELEMENT_TEXTS);
		response.appendChild(texts);
		for (Iterator i = textBeans.iterator(); i.hasNext();)
		{
			MetaDataTextBean textBean = (MetaDataTextBean)i.next();

			Element text = d.createElement(ELEMENT_TEXT);
			texts.appendChild(text);

			Element textOid = d.createElement(ELEMENT_TEXT_OID);
			text.appendChild(textOid);
			textOid.appendChild(d.createTextNode(textBean.getOid()));

			// Each text-* element is always appended, and null fields leave it empty. Every text
			// entry therefore has the same six children in this fixed order.
			Element textLanguage = d.createElement(ELEMENT_TEXT_LANGUAGE);
			text.appendChild(textLanguage);
			String lang = textBean.getLang();
			if (lang != null)
				textLanguage.appendChild(d.createTextNode(lang));

			Element textTitle = d.createElement(ELEMENT_TEXT_TITLE);
			text.appendChild(textTitle);
			String title = textBean.getTitle();
			if (title != null)
				textTitle.appendChild(d.createTextNode(title));

			Element textDescription = d.createElement(ELEMENT_TEXT_DESCRIPTION);
			text.appendChild(textDescription);
			String description = textBean.getDescription();
			if (description != null)
				textDescription.appendChild(d.createTextNode(description));

			Element textInstallRemarks = d.createElement(ELEMENT_TEXT_INSTALL_REMARKS);
			text.appendChild(textInstallRemarks);
			String remarks = textBean.getTechInstallRemarks();
			if (remarks != null)
				textInstallRemarks.appendChild(d.createTextNode(remarks));

			Element textOtherPlatformRequirements = d.createElement(ELEMENT_TEXT_OTHER_PLATFORM_REQS);
			text.appendChild(textOtherPlatformRequirements);
			String reqs = textBean.getTechOtherplatformReqs();
			if (reqs != null)
				textOtherPlatformRequirements.appendChild(d.createTextNode(reqs));
		}
	}



	/**
	 * Returns true if the metadata is for an activity that has additional metadata.
	 * 
	 * @param bean The Metadata bean to inspect.
	 * @return <code>true</code> if the metadata is for an activity that has additional metadata.
	 */
	private static boolean isActivityMetadata(MetaDataBean bean)
	{
		// Only activity types 2, 3, 4, 6, 7 and 8 add the launch-new-window, mastery-score and
		// parameters elements. Every other value, including any type added later, falls to default
		// and leaves them out.
		boolean isActivity = false;
		switch (bean.getIbmActivityType())
		{
			case 2:
			case 3:
			case 4:
			case 6:
			case 7:
			case 8:
				isActivity = true;
				break;
			default:
				break;
		}
		return isActivity;
	}
}
