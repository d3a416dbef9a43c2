/*
 * A minimal XML element that Smack can attach to a Message as a PacketExtension. It holds a name,
 * an optional namespace, one attribute, and either escaped text or child elements, and toXML
 * renders it recursively. ChatMessage builds its receipt and header trees from it.
 */
package com.veldalin.clock.xmpp;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 自定义xml元素，作为消息的PacketExtension发送
 * 
 */
public class XmlElement implements PacketExtension {

	private String elementName;
	private String namespace;

	private String[] attributeNames = null;
	private String[] attributeValues = null;

	private List<XmlElement> children = null;

	private String text;

	/**
	 * Always holds exactly one attribute slot; an empty name and value, as ChatMessage passes, are
	 * simply not written by toXML.
	 */
	public XmlElement(String elementName, String namespace, String attribute,
			String attValue) {
		this.elementName = elementName;
		this.namespace = namespace;
		this.attributeNames = new String[1];
		this.attributeNames[0] = attribute;
		this.attributeValues = new String[1];
		this.attributeValues[0] = attValue;
	}

	@Override
	public String getElementName() {
		return elementName;
	}

	@Override
	public String getNamespace() {
		return namespace;
	}

	public String toString() {
		return toXML();
	}

	/**
	 * Get the XML representation of this packet extension.
	 * 
	 * @return the XML representation of this packet extension.
	 */
	public String toXML() {
		StringBuilder buf = new StringBuilder(256);

		buf.append("<").append(elementName);
		if (!TextUtils.isEmpty(namespace))
			buf.append(" ").append("xmlns=").append("\"").append(namespace)
					.append("\"");

		// attributes
		if (attributeNames != null && attributeNames.length > 0) {
			for (int i = 0; i < attributeNames.length; i++) {
				// Attributes with an empty value are skipped, so an element built with empty
				// attribute strings prints no attributes.
				if (!TextUtils.isEmpty(attributeValues[i])) {
					buf.append(" ").append(attributeNames[i]).append("=\"")
							.append(StringUtils.escapeForXML(attributeValues[i]))
							.append("\"");
				}
			}
		}

		// Text takes precedence over children, so an element with both prints only its text. With
		// neither, the element closes itself, as in <type/>.
		if (!TextUtils.isEmpty(text)) {
			// Text is appended without escaping because setText already escaped it.
			buf.append(">").append(text).append("</").append(elementName)
					.append(">");
		} else if (children != null && children.size() > 0) {
			buf.append(">");
			for (XmlElement xe : children) {
				buf.append(xe.toXML());
			}
			buf.append("</").append(elementName).append(">");
		} else {
			buf.append("/>");
		}

		return buf.toString();
	}

	public void addChild(XmlElement child) {
		if (this.children == null) {
			this.children = new ArrayList<XmlElement>();
		}

		// contains relies on equals, which XmlElement does not override, so only the very same
		// object is skipped as a duplicate.
		if (!this.children.contains(child))
			this.children.add(child);
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		// Escaping happens once, when the text is stored; null and empty text are kept as they are
		// and make toXML skip the text branch.
		if (!TextUtils.isEmpty(text))
			this.text = StringUtils.escapeForXML(text);
		else
			this.text = text;
	}

}
