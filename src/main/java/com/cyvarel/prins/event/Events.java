/*
 * Defines the event types that EventManager posts on the default EventBus; each nested class
 * extends BaseEvent, which is what emit, emitSticky and removeSticky accept, and subscribers pick
 * events by concrete class. Most events wrap one DTO, list or value given to the constructor and
 * exposed through a getter, and many also have a setter, so whoever holds a posted instance can
 * replace its payload. Payload references are assigned as passed, never copied, so the poster and
 * every subscriber share the same objects. The only logic beyond assignment is in
 * RegHasChildActsEvent, which derives its flag from a map.
 */
package com.cyvarel.prins.event;

import com.cyvarel.prins.api.dto.ActViewDTO;
import com.cyvarel.prins.api.dto.ArhslglSearchFilterDTO;
import com.cyvarel.prins.api.dto.ArhslglSearchResult;
import com.cyvarel.prins.api.dto.LinkDTO;
import com.cyvarel.prins.api.dto.LoginResponseDTO;
import com.cyvarel.prins.api.dto.LsdSearchResultDTO;
import com.cyvarel.prins.api.dto.MmlSearchFilterDTO;
import com.cyvarel.prins.api.dto.MmlSearchResult;
import com.cyvarel.prins.api.dto.RegSearchResult;
import com.cyvarel.prins.api.dto.RegisterSearchFilterDTO;
import com.cyvarel.prins.api.dto.SelectItemDTO;
import com.cyvarel.prins.api.dto.SlglrsActViewDTO;
import com.cyvarel.prins.api.dto.SlglrsSearchFilterDTO;
import com.cyvarel.prins.api.dto.SupaActViewDTO;
import com.cyvarel.prins.api.dto.SupaSearchFilterDTO;
import com.cyvarel.prins.api.dto.SupaSearchResult;
import com.cyvarel.prins.api.dto.UnifiedSearchResultDTO;
import com.cyvarel.prins.fragment.HTMLViewerFragment;

import java.util.List;
import java.util.Map;

/**
 * Container for all events.<br />
 * Note: make all custom events public static classes.
 */
public class Events {

	/**
	 * All events must extend this class.
	 */
	public static abstract class BaseEvent {

	}

	/**
	 * Carries the combined search result with its per-source lists and totals. The field is final
	 * and has no setter, so the reference cannot change after construction, although the DTO it
	 * points to still has public setters.
	 */
	public static class UnifiedSearchEvent extends BaseEvent {

		private final UnifiedSearchResultDTO result;

		public UnifiedSearchEvent(UnifiedSearchResultDTO result) {
			this.result = result;
		}

		/**
		 * @return the result
		 */
		public UnifiedSearchResultDTO getResult() {
			return result;
		}

	}

	/**
	 * Has no payload; subscribers react to the event's type alone.
	 */
	public static class LogoutEvent extends BaseEvent {
	}

	/**
	 * Wraps the login response; the field is not final and has a setter, so a subscriber can
	 * replace the response on an instance that other subscribers also receive.
	 */
	public static class LoginEvent extends BaseEvent {

		private LoginResponseDTO result;

		public LoginEvent(LoginResponseDTO result) {
			super();
			this.result = result;
		}

		/**
		 * @return the result
		 */
		public LoginResponseDTO getResult() {
			return result;
		}

		/**
		 * @param result
		 *            the result to set
		 */
		public void setResult(LoginResponseDTO result) {
			this.result = result;
		}

	}

	/**
	 * Carries a list of select items with Long values; the list is kept by reference, so later
	 * edits by the poster are visible to subscribers and the reverse.
	 */
	public static class SupaContentSubtypesEvent extends BaseEvent {

		private List<SelectItemDTO<Long>> result;

		public SupaContentSubtypesEvent(List<SelectItemDTO<Long>> result) {
			super();
			this.result = result;
		}

		/**
		 * @return the result
		 */
		public List<SelectItemDTO<Long>> getResult() {
			return result;
		}

		/**
		 * @param result
		 *            the result to set
		 */
		public void setResult(List<SelectItemDTO<Long>> result) {
			this.result = result;
		}

	}

	/**
	 * Wraps one act view; null is accepted and passed on to subscribers unchanged.
	 */
	public static class SupaActViewEvent extends BaseEvent {

		private SupaActViewDTO actView;

		public SupaActViewEvent(SupaActViewDTO actView) {
			super();
			this.actView = actView;
		}

		/**
		 * @return the actView
		 */
		public SupaActViewDTO getActView() {
			return actView;
		}

		/**
		 * @param actView
		 *            the actView to set
		 */
		public void setActView(SupaActViewDTO actView) {
			this.actView = actView;
		}

	}

	/**
	 * Carries a SupaSearchResult as given; nothing checks it for null before it is posted.
	 */
	public static class SupaSearchResultEvent extends BaseEvent {

		private SupaSearchResult result;

		public SupaSearchResultEvent(SupaSearchResult result) {
			super();
			this.result = result;
		}

		/**
		 * @return the result
		 */
		public SupaSearchResult getResult() {
			return result;
		}

		/**
		 * @param result
		 *            the result to set
		 */
		public void setResult(SupaSearchResult result) {
			this.result = result;
		}

	}

	/**
	 * Carries court department select items; the list reference is shared with the poster, not
	 * copied.
	 */
	public static class SupaCourtDepartmentsEvent extends BaseEvent {

		private List<SelectItemDTO<Long>> departments;

		public SupaCourtDepartmentsEvent(List<SelectItemDTO<Long>> departments) {
			super();
			this.departments = departments;
		}

		/**
		 * @return the departments
		 */
		public List<SelectItemDTO<Long>> getDepartments() {
			return departments;
		}

		/**
		 * @param departments
		 *            the departments to set
		 */
		public void setDepartments(List<SelectItemDTO<Long>> departments) {
			this.departments = departments;
		}

	}

	/**
	 * Carries court select items, stored by reference the same way as the department list.
	 */
	public static class SupaCourtsEvent extends BaseEvent {

		private List<SelectItemDTO<Long>> courts;

		public SupaCourtsEvent(List<SelectItemDTO<Long>> courts) {
			super();
			this.courts = courts;
		}

		/**
		 * @return the courts
		 */
		public List<SelectItemDTO<Long>> getCourts() {
			return courts;
		}

		/**
		 * @param courts
		 *            the courts to set
		 */
		public void setCourts(List<SelectItemDTO<Long>> courts) {
			this.courts = courts;
		}

	}

	/**
	 * Carries a search filter DTO; because the filter object is shared, changes made by a
	 * subscriber are seen by the poster.
	 */
	public static class SupaSearchFilterEvent extends BaseEvent {

		private SupaSearchFilterDTO searchFilter;

		public SupaSearchFilterEvent(SupaSearchFilterDTO searchFilter) {
			super();
			this.searchFilter = searchFilter;
		}

		/**
		 * @return the searchFilter
		 */
		public SupaSearchFilterDTO getSearchFilter() {
			return searchFilter;
		}

		/**
		 * @param searchFilter
		 *            the searchFilter to set
		 */
		public void setSearchFilter(SupaSearchFilterDTO searchFilter) {
			this.searchFilter = searchFilter;
		}

	}

	/**
	 * Unlike the other act view events, this one holds an LsdSearchResultDTO rather than a
	 * dedicated view type, so subscribers read the act from that DTO.
	 */
	public static class MmlActViewEvent extends BaseEvent {

		private LsdSearchResultDTO actView;

		public MmlActViewEvent(LsdSearchResultDTO actView) {
			super();
			this.actView = actView;
		}

		/**
		 * @return the actView
		 */
		public LsdSearchResultDTO getActView() {
			return actView;
		}

		/**
		 * @param actView
		 *            the actView to set
		 */
		public void setActView(LsdSearchResultDTO actView) {
			this.actView = actView;
		}

	}

	/**
	 * Carries an MmlSearchResult, set in the constructor and replaceable through setResult.
	 */
	public static class MmlSearchResultEvent extends BaseEvent {

		private MmlSearchResult result;

		public MmlSearchResultEvent(MmlSearchResult result) {
			super();
			this.result = result;
		}

		/**
		 * @return the result
		 */
		public MmlSearchResult getResult() {
			return result;
		}

		/**
		 * @param result
		 *            the result to set
		 */
		public void setResult(MmlSearchResult result) {
			this.result = result;
		}

	}

	/**
	 * Carries an MmlSearchFilterDTO shared by reference with the poster.
	 */
	public static class MmlSearchFilterEvent extends BaseEvent {

		private MmlSearchFilterDTO searchFilter;

		public MmlSearchFilterEvent(MmlSearchFilterDTO searchFilter) {
			super();
			this.searchFilter = searchFilter;
		}

		/**
		 * @return the searchFilter
		 */
		public MmlSearchFilterDTO getSearchFilter() {
			return searchFilter;
		}

		/**
		 * @param searchFilter
		 *            the searchFilter to set
		 */
		public void setSearchFilter(MmlSearchFilterDTO searchFilter) {
			this.searchFilter = searchFilter;
		}

	}

	/**
	 * Holds an act view of type SlglrsActViewDTO, stored as given.
	 */
	public static class SlglrsActViewEvent extends BaseEvent {

		private SlglrsActViewDTO actView;

		public SlglrsActViewEvent(SlglrsActViewDTO actView) {
			super();
			this.actView = actView;
		}

		/**
		 * @return the actView
		 */
		public SlglrsActViewDTO getActView() {
			return actView;
		}

		/**
		 * @param actView
		 *            the actView to set
		 */
		public void setActView(SlglrsActViewDTO actView) {
			this.actView = actView;
		}

	}

	/**
	 * Holds the same ArhslglSearchResult type as ArhslglSearchResultEvent; subscribers tell the
	 * two apart only by event class, so posting one class where the other is expected reaches a
	 * different handler.
	 */
	public static class SlglrsSearchResultEvent extends BaseEvent {

		private ArhslglSearchResult result;

		public SlglrsSearchResultEvent(ArhslglSearchResult result) {
			super();
			this.result = result;
		}

		/**
		 * @return the result
		 */
		public ArhslglSearchResult getResult() {
			return result;
		}

		/**
		 * @param result
		 *            the result to set
		 */
		public void setResult(ArhslglSearchResult result) {
			this.result = result;
		}

	}

	/**
	 * Carries an SlglrsSearchFilterDTO, kept by reference.
	 */
	public static class SlglrsSearchFilterEvent extends BaseEvent {

		private SlglrsSearchFilterDTO searchFilter;

		public SlglrsSearchFilterEvent(SlglrsSearchFilterDTO searchFilter) {
			super();
			this.searchFilter = searchFilter;
		}

		/**
		 * @return the searchFilter
		 */
		public SlglrsSearchFilterDTO getSearchFilter() {
			return searchFilter;
		}

		/**
		 * @param searchFilter
		 *            the searchFilter to set
		 */
		public void setSearchFilter(SlglrsSearchFilterDTO searchFilter) {
			this.searchFilter = searchFilter;
		}

	}

	/**
	 * Carries an ArhslglSearchResult; SlglrsSearchResultEvent uses the same payload type.
	 */
	public static class ArhslglSearchResultEvent extends BaseEvent {

		private ArhslglSearchResult result;

		public ArhslglSearchResultEvent(ArhslglSearchResult result) {
			super();
			this.result = result;
		}

		/**
		 * @return the result
		 */
		public ArhslglSearchResult getResult() {
			return result;
		}

		/**
		 * @param result
		 *            the result to set
		 */
		public void setResult(ArhslglSearchResult result) {
			this.result = result;
		}

	}

	/**
	 * Carries an ArhslglSearchFilterDTO shared with the poster.
	 */
	public static class ArhslglSearchFilterEvent extends BaseEvent {

		private ArhslglSearchFilterDTO searchFilter;

		public ArhslglSearchFilterEvent(ArhslglSearchFilterDTO searchFilter) {
			super();
			this.searchFilter = searchFilter;
		}

		/**
		 * @return the searchFilter
		 */
		public ArhslglSearchFilterDTO getSearchFilter() {
			return searchFilter;
		}

		/**
		 * @param searchFilter
		 *            the searchFilter to set
		 */
		public void setSearchFilter(ArhslglSearchFilterDTO searchFilter) {
			this.searchFilter = searchFilter;
		}

	}

	/**
	 * Turns a response map into a single flag; the flag defaults to false and changes only through
	 * the constructor check or setHasChildActs.
	 */
	public static class RegHasChildActsEvent extends BaseEvent {

		private boolean hasChildActs = false;

		public RegHasChildActsEvent(Map<String, Object> m) {
			final String HAS_CHILD_ACTS = "hasChildActs";
			// True only when the key exists and its value is Boolean true: {hasChildActs=true}
			// gives true, while {} or {hasChildActs=false} gives false. A present key with a null
			// value throws NullPointerException on unboxing, a non-Boolean value throws
			// ClassCastException, and a null map throws NullPointerException at containsKey.
			if (m.containsKey(HAS_CHILD_ACTS) && (Boolean) m.get(HAS_CHILD_ACTS)) {
				hasChildActs = true;
			}
		}

		/**
		 * @return the hasChildActs
		 */
		public boolean isHasChildActs() {
			return hasChildActs;
		}

		/**
		 * @param hasChildActs
		 *            the hasChildActs to set
		 */
		public void setHasChildActs(boolean hasChildActs) {
			this.hasChildActs = hasChildActs;
		}

	}

	/**
	 * Carries an ActViewDTO, stored and returned by reference.
	 */
	public static class RegisterActViewEvent extends BaseEvent {
		private ActViewDTO actView;

		public RegisterActViewEvent(ActViewDTO actView) {
			super();
			this.actView = actView;
		}

		public ActViewDTO getActView() {
			return actView;
		}

		public void setActView(ActViewDTO actView) {
			this.actView = actView;
		}
	}

	/**
	 * Carries a RegSearchResult that a holder can replace through setResult.
	 */
	public static class RegisterSearchResultEvent extends BaseEvent {

		private RegSearchResult result;

		public RegisterSearchResultEvent(RegSearchResult result) {
			super();
			this.result = result;
		}

		/**
		 * @return the result
		 */
		public RegSearchResult getResult() {
			return result;
		}

		/**
		 * @param result
		 *            the result to set
		 */
		public void setResult(RegSearchResult result) {
			this.result = result;
		}

	}

	/**
	 * Carries a list of LinkDTO items, kept by reference rather than copied.
	 */
	public static class RegisterLawsAndSubareasEvent extends BaseEvent {

		private List<LinkDTO> items;

		public RegisterLawsAndSubareasEvent(List<LinkDTO> items) {
			super();
			this.items = items;
		}

		/**
		 * @return the items
		 */
		public List<LinkDTO> getItems() {
			return items;
		}

		/**
		 * @param items
		 *            the items to set
		 */
		public void setItems(List<LinkDTO> items) {
			this.items = items;
		}
	}

	/**
	 * RegArea is regulatory area.
	 */
	public static class RegisterRegAreasEvent extends BaseEvent {

		/**
		 * The list and the level are independent fields; nothing here ties one to the other, so
		 * both must be set consistently by the poster.
		 */
		private List<SelectItemDTO<Long>> regAreas;
		/**
		 * Stored exactly as passed with no range check; its meaning rests with poster and
		 * subscriber.
		 */
		private int level;

		public RegisterRegAreasEvent(List<SelectItemDTO<Long>> regAreas, int level) {
			super();
			this.regAreas = regAreas;
			this.level = level;
		}

		/**
		 * @return the regAreas
		 */
		public List<SelectItemDTO<Long>> getRegAreas() {
			return regAreas;
		}

		/**
		 * @param regAreas
		 *            the regAreas to set
		 */
		public void setRegAreas(List<SelectItemDTO<Long>> regAreas) {
			this.regAreas = regAreas;
		}

		/**
		 * @return the level
		 */
		public int getLevel() {
			return level;
		}

		/**
		 * @param level
		 *            the level to set
		 */
		public void setLevel(int level) {
			this.level = level;
		}

	}

	/**
	 * Carries a RegisterSearchFilterDTO shared by reference with the poster.
	 */
	public static class RegisterSearchFilterEvent extends BaseEvent {

		private RegisterSearchFilterDTO searchFilter;

		public RegisterSearchFilterEvent(RegisterSearchFilterDTO searchFilter) {
			super();
			this.searchFilter = searchFilter;
		}

		/**
		 * @return the searchFilter
		 */
		public RegisterSearchFilterDTO getSearchFilter() {
			return searchFilter;
		}

		/**
		 * @param searchFilter
		 *            the searchFilter to set
		 */
		public void setSearchFilter(RegisterSearchFilterDTO searchFilter) {
			this.searchFilter = searchFilter;
		}

	}

	/**
	 * Carries a list of LinkDTO acts, stored by reference.
	 */
	public static class RegisterNewestActsEvent extends BaseEvent {

		private List<LinkDTO> acts;

		public RegisterNewestActsEvent(List<LinkDTO> acts) {
			super();
			this.acts = acts;
		}

		/**
		 * @return the acts
		 */
		public List<LinkDTO> getActs() {
			return acts;
		}

		/**
		 * @param acts
		 *            the acts to set
		 */
		public void setActs(List<LinkDTO> acts) {
			this.acts = acts;
		}

	}

	/**
	 * Wraps whatever Throwable the poster supplies; the field is final with no setter, and null is
	 * accepted.
	 */
	public static class NetworkErrorEvent extends BaseEvent {

		private final Throwable throwable;

		public NetworkErrorEvent(Throwable throwable) {
			this.throwable = throwable;
		}

		public Throwable getThrowable() {
			return throwable;
		}

	}

	/**
	 * Pairs a status code with a message; neither is checked, so any int, including 0 or a
	 * negative value, and a null message pass through to subscribers.
	 */
	public static class HttpErrorEvent extends BaseEvent {

		private int status;
		private String message;

		public HttpErrorEvent(int status, String message) {
			super();
			this.status = status;
			this.message = message;
		}

		/**
		 * @return the status
		 */
		public int getStatus() {
			return status;
		}

		/**
		 * @param status
		 *            the status to set
		 */
		public void setStatus(int status) {
			this.status = status;
		}

		/**
		 * @return the message
		 */
		public String getMessage() {
			return message;
		}

		/**
		 * @param message
		 *            the message to set
		 */
		public void setMessage(String message) {
			this.message = message;
		}

	}

	/**
	 * Pairs the requesting HTMLViewerFragment with an extension string; both fields are final, so
	 * the pairing is fixed once constructed.
	 */
	public static class HttpHeadEvent extends BaseEvent {

		private final HTMLViewerFragment fragment;
		private final String extension;

		public HttpHeadEvent(HTMLViewerFragment fragment, String extension) {
			this.fragment = fragment;
			this.extension = extension;
		}

		public HTMLViewerFragment getFragment() {
			return fragment;
		}

		public String getExtension() {
			return extension;
		}
	}

}
