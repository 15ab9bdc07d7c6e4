package app.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import crossword.ui.GameAssets;
import app.puzzle.model.CrosswordGrid;
import app.puzzle.model.CrosswordGrid.Clue;
import app.puzzle.model.CrosswordGrid.Position;
import app.puzzle.model.CrosswordGrid.WordRange;
import app.puzzle.model.Cell2;
import app.socket.GameSocketClient;
import game.progress.PlayerEntry;
import game.progress.PlayerRegistry;
import crossword.color.ColorCodec;

/**
 * Renders the crossword puzzle grid and handles scroll/pan interactions.
 *
 * ============================================
 *  구조 개요
 * ============================================
 *
 *  CrosswordBoard (Table)
 *   ├─ [Grid]  Table (= grid)
 *   │   ├─ [Cell Table]  (셀 액터를 포함하는 Table)
 *   │   │   └─ Stack { TextButton(letter), Label(clue number) }
 *   │   └─ ...
 *   └─ [Panel] Table { delete 버튼, ScrollPane(clueLabel), wordend 버튼 }
 *
 *  ★ 크기 계산 핵심 개념 ★
 *
 *  getActorWidth()  = 첫 번째 셀 Table의 너비
 *       ↓ padLeft + padRight 더함
 *  getCellTotalWidth() = 셀 하나의 실제 차지 너비 (패딩 포함)
 *       ↓ × grid.getScaleX() (zoom 반영)
 *  getScaledCellWidth() = 줌이 적용된 실제 화면상 셀 너비
 *       ↓ grid 왼쪽 가장자리 + actorX
 *  getCellX(pos) = 셀의 화면 X 좌표
 *
 *  ★ zoom 기능 ★
 *  - grid.setTransform(true) 필수 (없으면 setScale이 그리기에 반영 안 됨)
 *  - 줌 상태에서 rebuild() 하면 다음 layout()에서 scrollToCursor() 실행
 */
public class CrosswordBoard extends Table {

	/**
	 * Static, so all boards share it, and every rebuild overwrites it.
	 */
	private static float labelSize = 30;

	/** 셀 액터를 Position으로 맵핑 (색상 갱신·애니메이션용) */
	private HashMap<Position, Actor> cellActors = new HashMap<>();

	private float numberFontScale = 1f;
	private float letterFontScale = 1f;
	private float cellWidth = 21f;
	private float cellHeight = 21f;
	private float cellPadX = 0.5f;
	private float cellPadY = 0.5f;
	private ButtonGroup<TextButton> cellGroup = new ButtonGroup<TextButton>();

	MenuTable overlay = new MenuTable();

	/** scatterCells 적용 전 각 셀의 원래 위치 저장 */
	private ArrayList<Vector2> savedPositions = new ArrayList<>();

	/** true면 다음 layout() 패스에서 scrollToCursor() 실행 (줌 재빌드 후) */
	private boolean pendingScrollFix = false;

	/** grid 테이블의 패닝 오프셋 (픽셀) */
	private float offsetX = 0;
	private float offsetY = 0;

	/** layout() 때마다 캡처되는 grid 기본 위치 */
	private float originX = 0;
	private float originY = 0;

	private HashMap<String, Image> cursorImages = new HashMap<>();
	private CrosswordGrid game;
	private RevealMode revealMode;
	private Table grid;
	private Label clueLabel;
	private Color wordColor;
	private Color selectedColor;
	private Table[][] cellTables; // (row, col) → 해당 셀의 Table 래퍼 (크기·위치 기준점)
	PlayerEntry[][] cellOwners;
	private PlayerRegistry registry;
	GameSocketClient reporter;
	private String gameId;
	private boolean showColorAttribution;
	private BoardListener listener;

	public interface BoardListener {
		void onCellsRevealed();
		void onLetterRevealed();
		void onStateChanged();
	}

	public void setListener(BoardListener l) { this.listener = l; }

	/**
	 * 생성자
	 * 1. clueLabel 및 grid 초기화
	 * 2. 폰트 스케일 계산
	 * 3. 하단 컨트롤 패널 구성 (Delete + WordEnd 버튼, 클루 표시)
	 * 4. 현재 클루가 없으면 클루가 있는 칸으로 커서 이동
	 * 5. rebuild(false) → 전체 셀 그리기
	 * 6. 오버레이 메뉴 연결 및 힌트 배열 생성
	 */
	public CrosswordBoard(CrosswordGrid game, RevealMode revealMode) {
		this.game = game;
		this.revealMode = revealMode;
		this.grid = new Table();
		this.clueLabel = new Label("", GameAssets.styles.clueLabelStyle());
		clueLabel.setTouchable(Touchable.enabled);
		clueLabel.addListener(new ClickListener() {
			@Override
			/** 클루 클릭 시 방향 전환 -> 보드 재구성 */
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.toggleDirection();
				// Toggling twice restores the original direction when the other direction has no
				// clue at this cell, so the label tap never leaves a null clue selected.
				if (game.getClue().text == null) game.toggleDirection();
				refresh();
			}
		});
		clueLabel.setAlignment(Align.left);
		clueLabel.setWrap(true);

		/* ── 폰트 스케일 계산 ── */
		game.getExtent().compute();
		// compute() must run before width and height are read.
		float maxSpan = Math.max(game.getExtent().getWidth(), game.getExtent().getHeight());

		// With a 15-cell span the base factor is 10.5 / 15 = 0.7. A span of 0 makes both scales
		// infinite.
		numberFontScale = 10.5f / maxSpan * GameAssets.styles.largeScale();
		letterFontScale = 6.75f / maxSpan * GameAssets.styles.unitScale();

		// 셀 너비 초기 추정 -> rebuild에서 다시 계산
		this.cellWidth = 315f / maxSpan;

		// ── 레이아웃 배치 ──
		add(grid).expand().fill().row();
		grid.padRight(0).padBottom(0);
		wordColor = new Color(0f, 0.8f, 0f, 1); // 단어 강조 색 (초록)
		selectedColor = GameAssets.styles.orangeColor();   // 선택 셀 색

		/* ── 하단 컨트롤 패널 ── */
		Actor delete = new ImageButton(GameAssets.styles.backspaceButtonStyle());
		Actor wordend = new ImageButton(GameAssets.styles.rightButtonStyle());

		delete.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Switches to the direction that has a clue before editing, so clearCell works
				// along an existing word.
				if (game.getClue().text == null) game.toggleDirection();
				game.clearCell();
				refresh();
				reportCursor();
			}
		});
		wordend.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (game.getClue().text == null) game.toggleDirection();
				game.moveToWordEnd();
				refresh();
				reportCursor();
			}
		});

		Table panel = new Table();
		panel.setBackground(GameAssets.styles.rowBackground());
		panel.add(delete).size(80).pad(10);
		ScrollPane sp = new ScrollPane(clueLabel);
		sp.setScrollingDisabled(true, false); // 수평 스크롤만 비활성
		panel.add(sp).height(160).pad(10).expand().fill();
		panel.add(wordend).size(80).pad(10).row();
		add(panel).expandX().fillX().row();

		pad(1);

		// 현재 클루가 없으면 방향 전환, 그래도 없으면 클루가 있는 칸 탐색
		if (game.getClue().text == null) {
			game.toggleDirection();
			if (game.getClue().text == null) {
				// Only the top-left square of side min(rows, columns) is scanned.
				int size = Math.min(game.getRows(), game.getColumns());
				scan:
				for (int r = 0; r < size; r++)
					for (int c = 0; c < size; c++) {
						game.setCursor(new Position(r, c));
						if (game.getClue().text != null) break scan;
					}
			}
		}

		/* ── 초기 격자 빌드 ── */
		this.cellTables = new Table[game.getRows()][game.getColumns()];
		rebuild(false);

		/*
		 * setTransform(true) 필수:
		 * - 없으면 grid.setScale()의 배율이 그리기에 반영되지 않습니다.
		 */
		grid.setTransform(true);

		this.setTouchable(Touchable.enabled);

		bindOverlayActions();
		// Allocated only after rebuild(false). That first rebuild never reads cellOwners, because
		// showColorAttribution is still false during construction.
		cellOwners = new PlayerEntry[game.getRows()][game.getColumns()];
	}

	/** 패닝 오프셋을 보드 경계 안으로 clamp */
	private final void clampOffset() {
		float cellW = getScaledCellWidth();
		float totalW = game.getColumns() * cellW;
		float margin = cellW * 2;
		if (offsetX > margin) {
			offsetX = margin;
		} else if (-offsetX + grid.getWidth() > totalW + margin) {
			offsetX = grid.getWidth() - totalW - margin;
		}
		float cellH = getScaledCellHeight();
		float totalH = game.getRows() * cellH;
		float marginH = cellH * 2;
		if (offsetY > marginH) {
			offsetY = marginH;
		}
		if (-offsetY + grid.getHeight() > totalH + marginH) {
			offsetY = grid.getHeight() - totalH - marginH;
		}
	}

	/** clueLabel 텍스트 갱신: "(Across) 5. Clue text" 형식 */
	private void updateClueText() {
		String dir = game.isAcross() ? "Across" : "Down";
		Clue clue = game.getClue();
		int num = clue.number;
		String text = clue.text;
		clueLabel.setText("(" + dir + ") " + num + ". " + text);
	}

	/**
	 * 현재 선택된 단어가 화면에 보이도록 offsetX/Y 조정.
	 *
	 * getScaledCellWidth/Height() 로 zoom 포함한 정확한 셀 크기를 사용.
	 */
	private void scrollToCursor() {
		pendingScrollFix = false;

		// WordRange: 현재 선택된 단어의 셀 범위 (시작 좌표 + 방향 + 길이)
		WordRange wr = game.getSelection();

		// ── 가로 스크롤 계산 ──
		// (startX, startY): 단어 첫 글자 좌표 / (endX, endY): 단어 끝 다음 좌표
		int startX = wr.start.column;
		int startY = wr.start.row;
		int endX, endY;
		// The end is exclusive. An across word of length 4 at x=2 spans x 2..5, with endX = 6 and
		// a one-cell height.
		if (wr.across) { endX = startX + wr.length; endY = startY + 1; }
		else      { endX = startX + 1;    endY = startY + wr.length; }

		// getScaledCellWidth()에 getActorX()(=padLeft)를 더하면 셀 시작 위치
		float scaledCellW = getScaledCellWidth();
		float xOffset     = getFirstCellX();
		int   startpx     = (int)((int)(startX * scaledCellW) + xOffset);
		int   endpx       = (int)((int)(endX   * scaledCellW) + xOffset);

		float boxw = getWidth();
		float boxh = grid.getHeight() + grid.getPadBottom();

		// A word wider than the board cannot fit, so only the cursor cell is kept in view. When
		// the cursor is left of the view, or within two cells of its right edge, it becomes the
		// left edge.
		if (wr.across && wr.length * scaledCellW > boxw) {
			// across 방향이고 단어가 화면보다 긴 경우: 커서 셀이 보이도록만 처리
			float curStart = game.getCursor().column * scaledCellW;
			if (curStart < -offsetX) {
				offsetX = -curStart;
			} else if (scaledCellW * 2 + curStart > boxw - offsetX) {
				offsetX = -curStart;
			}
		} else {
			if (startpx < -offsetX) {
				offsetX = -startpx;
			} else if (endpx > (boxw - offsetX)) {
				offsetX = -(endpx - boxw + xOffset);
			}
		}

		// ── 세로 스크롤 계산 ──
		// LibGDX의 Y 좌표는 아래쪽이 0이므로
		// 격자 row 인덱스를 뒤집어 계산 (row 0 = 최상단 = 큰 Y)
		float scaledCellH = getScaledCellHeight();
		// Shifting both rows down by one before flipping makes startBottom the top edge of the
		// word's first row and endPx the bottom edge of its last row. With 15 rows and an across
		// word on row 0, startY becomes -1, giving startRow 15 (top edge 15h), and endY becomes 0,
		// giving 14h (bottom edge).
		startY--; endY--;

		int startRow = game.getRows() - 1 - startY;
		int endPx    = (int)((game.getRows() - 1 - endY) * scaledCellH);

		// 세로 중앙 정렬 보정 (groupScaleY + 남는 여백 고려)
		float verticalMargin = grid.getScaleY() * (grid.getHeight() - game.getRows() * getCellTotalHeight()) / 2f;
		int endBottom   = (int)(endPx + verticalMargin);
		int startBottom = (int)((int)(startRow * scaledCellH) + verticalMargin);

		// Raises the grid when the word's bottom falls below the view and lowers it when the top
		// rises above boxh.
		if (endBottom < -offsetY) {
			offsetY = -endBottom;
		} else if (startBottom > boxh - offsetY) {
			offsetY = -(startBottom - boxh);
		}
		Gdx.app.error("boardActor", "offset(before add)=" + offsetX + "," + offsetY);
	}

	/**
	 * 셀 색상 전체 초기화 후 플레이어 힌트 색상 재적용.
	 * 커서 이동이나 선택 변경 시 호출. cellHints에 저장된 플레이어 색을 사용.
	 */
	private void refreshColors() {
		// Every cellActors value is a TextButton, since rebuild only puts cell buttons in it. Hint
		// colours apply only to cells with a non-blank letter.
		for (Actor actor : cellActors.values())
			actor.setColor(Color.WHITE);
		if (this.showColorAttribution) {
			for (Position pos : cellActors.keySet()) {
				TextButton c = (TextButton) cellActors.get(pos);
				CharSequence letter = c.getText();
				if (cellOwners[pos.row][pos.column] != null && letter.length() > 0 && letter.charAt(0) != ' ') {
					c.setColor(cellOwners[pos.row][pos.column].getPrimaryColor());
				}
			}
		}
	}

	/** 셀 하나의 전체 높이 (액터 크기 + padTop + padBottom) */
	private final float getCellTotalHeight() {
		float total;
		// Measures the first grid cell, so it needs at least one cell built. Before the first
		// layout the actor height is 0, and the fallback adds cellPadY once to cellHeight.
		float ah = grid.getCells().get(0).getActorHeight();
		if (ah == 0)
			total = (cellHeight + cellPadY);
		else
			total = ah + grid.getCells().get(0).getComputedPadTop() +
			grid.getCells().get(0).getComputedPadBottom();
		return total;
	}

	/** 셀 하나의 전체 너비 (액터 크기 + padLeft + padRight) */
	private final float getCellTotalWidth() {
		float total;
		float aw = grid.getCells().get(0).getActorWidth();
		if (aw == 0)
			total = (cellWidth + cellPadX);
		else
			total = aw + grid.getCells().get(0).getComputedPadLeft() +
			grid.getCells().get(0).getComputedPadRight();
		return total;
	}

	/**
	 * zoom 반영 셀 너비.
	 *
	 * getScaledCellHeight()(세로)와 대칭 구조.
	 * 패딩 포함 전체 셀 크기를 groupScaleX로 곱해서
	 * 화면상 실제 차지하는 픽셀 너비를 반환.
	 */
	private final float getScaledCellWidth() {
		float totalW;
		float aw = grid.getCells().get(0).getActorWidth();
		if (aw == 0)
			totalW = cellWidth + cellPadX;
		else
			totalW = aw + grid.getCells().get(0).getComputedPadLeft()
			       + grid.getCells().get(0).getComputedPadRight();
		return totalW * grid.getScaleX();
	}

	/** 격자 내 첫 번째 셀의 X 좌표 (패딩 포함) */
	private final float getFirstCellX() {
		// Before the first layout actorX is 0, so the configured left pad stands in.
		float ax = grid.getCells().get(0).getActorX();
		if (ax == 0)
			ax = cellPadX;
		return ax;
	}

	/** 저장된 위치로 셀 복원 애니메이션 */
	public void restorePositions() {
		// Saved positions pair with actors by HashMap iteration order, which matches scatterCells
		// only while the map is unchanged in between. A size mismatch skips the restore entirely.
		if (cellActors.values().size() != savedPositions.size()) return;
		int i = 0;
		for (Actor a : cellActors.values()) {
			a.addAction(Actions.moveTo(savedPositions.get(i).x, savedPositions.get(i).y, 2));
			i++;
		}
	}

	/** 패닝 오프셋을 (dx, dy) 만큼 이동 후 경계 안으로 clamp */
	public void pan(final float dx, final float dy) {
		offsetX += dx;
		offsetY += dy;
		clampOffset();
		invalidate();
	}

	/** 오버레이 메뉴를 스테이지에 띄우는 애니메이션 */
	public void showOverlay() {
		final Stage stage = grid.getStage();
		if (stage != null) {
			final float boardWidth  = stage.getWidth();
			final float boardHeight = stage.getHeight();
			// Starts 16 px below the board's bottom edge in stage space, covers 21% of the stage
			// height, then bounces up to y=0 over one second.
			overlay.setBounds(0, -getY() - 16, boardWidth, boardHeight * 0.21f);

			stage.addActor(overlay);
			overlay.addAction(Actions.sequence(
				Actions.moveTo(0, 0, 1, Interpolation.bounceOut)));
		}
	}

	/** 셀을 무작위 방향으로 ±120px 분산시키는 애니메이션 */
	public void scatterCells() {
		Random rng = new Random();
		savedPositions.clear();
		for (Actor cellActor : cellActors.values()) {
			Vector2 pos = new Vector2(cellActor.getX(), cellActor.getY());
			savedPositions.add(pos);
			cellActor.addAction(
				Actions.moveBy((rng.nextFloat() * 2 - 1) * 120,
					(rng.nextFloat() * 2 - 1) * 120, 2));
		}
	}

	/**
	 * 전체 격자를 다시 그립니다.
	 * @param localevent true = clueLabel 갱신 생략
	 *                   false = 일반 재빌드
	 */
	public void rebuild(boolean localevent) {
		if (!localevent) updateClueText();

		// At most one cell button can be checked at a time.
		cellGroup.clear();
		cellGroup.setMaxCheckCount(1);
		grid.clearChildren();
		grid.setRound(false);

		Cell2[][] cells = game.getGrid();
		Position highlightPosition = game.getCursor();

		// ── 셀 크기 계산 ──
		cellHeight = (cellWidth / (400f / Gdx.graphics.getWidth())) * (512f /
			Gdx.graphics.getHeight());
		float avaWidth  = Gdx.graphics.getWidth();
		float avaHeight = Gdx.graphics.getHeight() * 0.7421875f;
		float tryWidth  = avaWidth  / game.getColumns();
		float tryHeight = avaHeight / game.getRows();
		float actWidth  = 768f / Gdx.graphics.getWidth() * 3;
		float actHeight = 1280f / Gdx.graphics.getHeight() * 3;

		// The axis with less room per cell sets the size, scaled from a 768-wide reference. On
		// 1080x1920 with 15x15 cells, tryWidth 72 is below tryHeight of about 95. That gives
		// cellWidth = 51.2 - 2.13 ≈ 49.07 and cellHeight ≈ 49.07 × 1.406 × 0.667 - 2 ≈ 44.0.
		if (tryWidth < tryHeight) {
			cellWidth  = (768f / game.getColumns()) - actWidth;
			cellHeight = (cellWidth / (768f / Gdx.graphics.getWidth())) *
				(1280f / Gdx.graphics.getHeight()) - actHeight;
		} else {
			cellHeight = (768f / game.getRows()) - actHeight;
			cellWidth  = ((cellHeight * (768f / Gdx.graphics.getWidth()))
				/ (1280f / Gdx.graphics.getHeight())) - actWidth;
		}

		// The product is computed in int before the division. At 1080x1920 it gives 583200 /
		// 768000 ≈ 0.76, so vertical padding is about 0.76 px.
		final float aspect = (float)(Gdx.graphics.getWidth() * 540) / (Gdx.graphics.getHeight() * 400);
		cellPadX = (1.0f);
		cellPadY = (1.0f * aspect);

		// Upper bound on cell height. At 1080x1920 it is 128 × 1.406 × 0.667 ≈ 120 px.
		float maxW = 128f  / (768f / Gdx.graphics.getWidth())  * (1280f / Gdx.graphics.getHeight());
		labelSize   = 32f   / (768f / Gdx.graphics.getWidth())  * (1280f / Gdx.graphics.getHeight());

		TextButton.TextButtonStyle errorStyle = GameAssets.styles.wrongGridStyle();
		TextButton.TextButtonStyle normalStyle = GameAssets.styles.normalGridStyle();
		TextButton.TextButtonStyle revealedStyle = GameAssets.styles.solvedGridStyle();

		// ── 각 셀 그리기 ──
		for (int row = 0; row < cells.length; row++) {
			for (int col = 0; col < cells[0].length; col++) {
				Cell2 cell = cells[row][col];
				if (cell != null) {
					String number = "";
					String letter = cell.getLetter() + "";

					TextButton cellButton = new TextButton(letter, normalStyle);
					Label label;

					// Child 0 of a TextButton is its Label, which the cast below relies on.
					Actor button = cellButton.getChildren().get(0);
					cellGroup.add(cellButton);
					cellButton.setName(row + "_" + col);

					int clueNumber = cells[row][col].getNumber();
					if (clueNumber != 0) number = clueNumber + "";
					label = new Label(number, GameAssets.styles.wordboardLabelStyle());
					((Label) button).setFontScale(numberFontScale);
					label.setFontScale(letterFontScale);
					label.setColor(Color.PURPLE);
					label.setAlignment(Align.topLeft);
					// Lets taps pass through the number overlay to the cell beneath.
					label.setTouchable(Touchable.disabled);

					Table base = new Table();
					base.stack(cellButton, label).expand().fill();
					Cell tableCell = grid.add(base).size(cellWidth, cellHeight);
					tableCell.pad(cellPadY, cellPadX, cellPadY, cellPadX)
					         .minSize(10).maxSize(128, maxW);

					// x is the column and y the row. cellTables and cellOwners are indexed
					// [row][col], that is [y][x].
					final Position pos = new Position(col, row);

					base.addListener(new ClickListener() {
						@Override
						/**
						 * 셀 클릭: 커서 이동 → 서버 전송 → 단어 색상 갱신 → 클루 업데이트
						 */
						public void clicked(InputEvent event, float x, float y) {
							boolean move = !pos.equals(game.getCursor());
							game.setCursor(pos);
							if (move) reportCursor(); // 커서가 이동한 경우에만 서버 전송

							boolean dir = game.isAcross();
							Gdx.app.log("click", "across=" + dir);
							Position[] positions = game.getSelectedPositions();
							refreshColors();
							Position cursor = game.getCursor();
							for (Position p : positions) {
								if (game.isAutoCheck())
									; // 자동 검사 모드: 단어 전체 색상 적용
								else if (!game.isAutoCheck() && cells[p.row][p.column].isRevealed())
									continue; // 그 외: 공개된 셀은 건너뜀
								if (p.equals(cursor))
									cellActors.get(p).setColor(selectedColor);
								else
									cellActors.get(p).setColor(wordColor);
							}
							updateClueText();
						}
					});

					WordRange wr = game.getSelection();
					if (wr != null) wr.contains(col, row);

					if (button != null) {
						// With auto-check on, a filled cell whose letter differs from its solution
						// gets the error style.
						if (game.isAutoCheck() && cell.getLetter() != ' '
							&& cell.getSolution() != cell.getLetter())
							cellButton.setStyle(errorStyle);
						if (!game.isAutoCheck() && cell.isRevealed())
							cellButton.setStyle(revealedStyle);
					}

					if (this.showColorAttribution && cellOwners[row][col] != null) {
						if (cell.getLetter() != ' ')
							cellButton.setColor(cellOwners[row][col].getPrimaryColor());
						else
							cellButton.setColor(Color.WHITE);
					}

					// 자동 검사가 꺼져 있으면 공개된 셀에는 강조 색상을 적용하지 않음
					if (game.isAutoCheck() || (!game.isAutoCheck() && !cell.isRevealed())) {
						if (highlightPosition.column == col && highlightPosition.row == row)
							cellButton.setColor(selectedColor);
						else if (wr != null && wr.contains(col, row))
							cellButton.setColor(wordColor);
					}

					cellActors.put(new Position(col, row), cellButton);
					cellTables[row][col] = base;
				} else {
					// 빈 칸: 빈 Cell만 추가
					Cell emptyCell = grid.add().size(cellWidth, cellHeight);
					emptyCell.pad(cellPadY, cellPadX, cellPadY, cellPadX)
					         .minSize(10).maxSize(128, maxW);
					cellTables[row][col] = null;
				}
			}
			grid.row();
		}
		grid.invalidateHierarchy();
		// Scrolling is deferred because cell sizes are only known after the next layout pass.
		if (isZoomed())
			pendingScrollFix = true; // 줌 상태에서 재빌드 시 커서 스크롤 예약
	}

	/**
	 * 지정 플레이어의 커서(사각형 윈도우 이미지)를 특정 셀 위에 표시.
	 * 없으면 이미지 생성 후 플레이어 색상 적용.
	 */
	public void updateCursor(String playerId, int row, int col) {
		if (!cursorImages.containsKey(playerId)) {
			Image newCursor = new Image(GameAssets.skin.getPatch("window"));
			// registry must be set first. The cursor colour is decoded from the entry's getColor()
			// string; a null or empty value leaves the patch's own colour.
			PlayerEntry playerEntry = registry.getPlayer(playerId);
			Gdx.app.log("BoardActor", "newCursor:" + playerId + "=" + playerId);
			String playercolor = playerEntry.getColor();
			if (playercolor != null && !playercolor.isEmpty()) {
				Color cursorcolor = ColorCodec.fromHex(playercolor);
				newCursor.setColor(cursorcolor);
				Gdx.app.log("BoardActor", "newCursor:" + playerId + "="
					+ cursorcolor.toString());
			}
			cursorImages.put(playerId, newCursor);
		}

		Actor cursor = cursorImages.get(playerId);
		cursor.setTouchable(Touchable.disabled);

		Actor actor = cellTables[row][col];
		Vector2 position = new Vector2();

		if (actor != null) {
			// 커서는 셀보다 조금 더 크게 (22px 여유)
			float cellW = getCellTotalWidth() + 22;
			float cellH = getCellTotalHeight() + 22;
			cursor.setSize(cellW, cellH);

			// 셀이 아직 배치되지 않은 (0, 0) 위치면 표시하지 않음
			if (!(actor.getX() < 0.01) || !(actor.getY() < 0.01)) {
				// 셀 좌하단 대비 -11px 여백 적용
				position.set(actor.getX() - 11, actor.getY() - 11);
				// grid 로컬 좌표 → CrosswordBoard 로컬 좌표로 변환
				Vector2 localpos = grid.localToAscendantCoordinates(this, position);
				cursor.setPosition(localpos.x, localpos.y);
				// Re-adding each call moves the cursor to the end of the children, drawing it
				// above the grid.
				addActor(cursor);
			}
		}
		Gdx.app.log("BoardActor", "updateCursor:" + playerId + "(" + row + "," + col + ")");
	}

	/** 패닝 오프셋 초기화 */
	public void resetOffset() {
		offsetX = 0;
		offsetY = 0;
		grid.invalidateHierarchy();
	}

	/** 플레이어별 해결한 셀 수 집계 + 힌트 사용/전체 셀 수 반환 */
	public String getStatsText() {
		StringBuilder sb = new StringBuilder();
		// Without a room's registry there are no players to list.
		Set<String> names = registry == null ? Collections.emptySet() : registry.getPlayers().keySet();
		int count;
		Cell2[][] cells = game.getGrid();
		for (String playerid : names) {
			String playerName = registry.getPlayer(playerid).getDisplayName();
			count = 0;
			for (int row = 0; row < cells.length; row++) {
				for (int col = 0; col < cells[0].length; col++) {
					Cell2 cell = cells[row][col];
					PlayerEntry owner = cellOwners[row][col];
					if (cell != null && !cell.isRevealed() && owner != null &&
						owner.getPlayerId().equals(playerid))
						count++;
				}
			}
			sb.append(playerName);
			sb.append(":");
			sb.append(count);
			sb.append("\n");
		}
		count = 0;
		for (int row = 0; row < cells.length; row++) {
			for (int col = 0; col < cells[0].length; col++) {
				Cell2 cell = cells[row][col];
				if (cell != null && cell.isRevealed()) count++;
			}
		}
		sb.append("Hint").append(":").append(count).append("\n");

		count = 0;
		for (int row = 0; row < cells.length; row++) {
			for (int col = 0; col < cells[0].length; col++) {
				if (cells[row][col] != null) count++;
			}
		}
		sb.append("Total").append(":").append(count).append("\n");
		return sb.toString();
	}

	/** LibGDX layout 패스에서 위치 보정 등 추가 처리 */
	@Override
	public void layout() {
		// Order matters. super.layout() places grid at its base spot, originX/Y capture it, and
		// the pan offset is then added on top, so panning survives every relayout.
		// scrollToCursor() must run between the capture and setX/setY.
		super.layout();
		originX = grid.getX();
		originY = grid.getY();
		Gdx.app.error("boardActor", "gold=" + originX + "," + originY);
		if (pendingScrollFix) scrollToCursor(); // 줌 재빌드 후 커서 스크롤
		Gdx.app.error("boardActor", "offset=" + offsetX + "," + offsetY);
		grid.setX(offsetX + originX);
		grid.setY(offsetY + originY);

		if (layoutListener != null) layoutListener.onLayout();
	}

	/** 지정 셀의 화면 Y 좌표 반환 */
	public float getCellY(Position position) {
		// 세로 중앙 정렬 여백 + 이동 오프셋 + 기본 위치 + 뒤집은 row 위치
		return grid.getScaleY() * (grid.getHeight() - game.getRows() * getCellTotalHeight()) / 2f
			+ this.offsetY + this.originY
			+ (game.getRows() - 1 - position.row) * getScaledCellHeight();
	}

	/** 네트워크: 소켓이 연결되어 있으면 현재 커서 위치 전송 */
	public void reportCursor() {
		if (reporter != null)
			reporter.sendCursorUpdate(gameId, game.getCursor().row, game.getCursor().column, registry.getCurrentId());
	}

	/** getScaledCellWidth와 대칭: zoom 반영 세로 셀 크기 */
	private final float getScaledCellHeight() {
		return getCellTotalHeight() * grid.getScaleY();
	}

	/** 특정 셀에 플레이어 힌트 저장 */
	public void setOwnerAt(PlayerEntry owner, int row, int col) {
		cellOwners[row][col] = owner;
	}

	// ── Setter / Getter ──

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	private LayoutListener layoutListener;

	public void setLayoutListener(LayoutListener l) {
		this.layoutListener = l;
	}

	public interface LayoutListener {
		void onLayout();
	}

	public void setOffsetX(float xpos) {
		this.offsetX = xpos;
	}

	public void setOffsetY(float ypos) {
		this.offsetY = ypos;
	}

	public void setRegistry(PlayerRegistry registry) {
		this.registry = registry;
	}

	public void setReporter(GameSocketClient reporter) {
		this.reporter = reporter;
	}

	/** 격자 전체 크기 배율 변경 (setTransform(true) 필수) */
	public void setBoardScale(float scale) {
		// Neither clamps the offset nor schedules a cursor scroll.
		grid.setScale(scale);
	}

	/** 오버레이 메뉴 액션 연결 */
	public void bindOverlayActions() {
		overlay.setListener(new MenuListener() {
			@Override
			/** 전체 퍼즐 공개 */
			public void onPuzzle() {
				if (reporter != null) {
					Gdx.app.log("BoardActor", "emit revealAll");
					Cell2[][] cells = game.getGrid();
					ArrayList<Position> positions = new ArrayList<>();
					for (int row = 0; row < cells.length; row++) {
						for (int col = 0; col < cells[row].length; col++) {
							Cell2 cell = cells[row][col];
							// Positions are collected before game.revealAll() runs, because after
							// the reveal every letter matches its solution and this filter would
							// find nothing to send.
							if (cell != null && cell.getSolution() != cell.getLetter()) {
								positions.add(new Position(col, row));
							}
						}
					}
					// 정답과 다른 셀 위치 전송
					reporter.sendRevealCells(gameId, positions);
				}
				game.revealAll();
				refresh();
				if (listener != null) listener.onCellsRevealed();
				if (listener != null) listener.onStateChanged();
			}
			@Override
			/** 자동 오답 검사 체크박스 토글 */
			public void onAutoCheckChanged(boolean checked) {
				GameAssets.appSettings.setShowErrors(checked);
				game.setAutoCheck(GameAssets.appSettings.isShowErrors());
			}
			@Override
			/** 현재 커서 글자 공개 */
			public void onLetter() {
				// Revealing and sending happen before nextWord, so the sent row and column
				// are the revealed cell. The new cursor is reported afterwards.
				game.revealCellPermanently();
				if (reporter != null) {
					Gdx.app.log("BoardActor", "emit revealLetter");
					reporter.sendRevealCell(gameId, game.getCursor().row, game.getCursor().column);
				}
				game.nextWord(true);
				reportCursor();
				refresh();
				if (listener != null) listener.onLetterRevealed();
				if (listener != null) listener.onStateChanged();
			}
			@Override
			/** 힌트 색상 표시 토글 */
			public void onColorChanged(boolean checked) {
				GameAssets.appSettings.setShowColorAttribution(checked);
				setShowColorAttribution(GameAssets.appSettings.isShowColorAttribution());
			}
			@Override
			/** 모든 셀 초기화 */
			public void onReset() {
				// After clearing, every grid position is sent, including empty squares, unlike
				// onPuzzle, which skips null cells.
				game.clearGrid();
				Cell2[][] cells = game.getGrid();
				// 소켓 연결 시 모든 셀 위치 전송
				if (reporter != null) {
					ArrayList<Position> positions = new ArrayList<>();
					for (int row = 0; row < cells.length; row++)
						for (int col = 0; col < cells[row].length; col++)
							positions.add(new Position(col, row));
					reporter.sendResetCells(gameId, positions);
				}
				refresh();
				if (listener != null) listener.onCellsRevealed();
				if (listener != null) listener.onStateChanged();
			}
			@Override
			/** 현재 단어 공개 */
			public void onWord() {
				// Only the cells returned by revealWord are sent, not the whole word range.
				List<Position> cellsRevealed = game.revealWord();
				if (reporter != null) {
					Gdx.app.log("BoardActor", "emit revealWord");
					reporter.sendRevealCells(gameId, cellsRevealed);
				}
				game.nextWord(true);
				reportCursor();
				refresh();
				if (listener != null) listener.onStateChanged();
				if (listener != null) listener.onLetterRevealed();
			}
		});
	}

	public void setShowColorAttribution(boolean b) {
		this.showColorAttribution = b;
	}

	public void refresh() {
		rebuild(false);
	}

	/**
	 * Cells are uniform, so the position is not used.
	 */
	public float getCellHeightAt(Position p) {
		return getScaledCellHeight();
	}

	public float getCellWidthAt(Position p) {
		return getScaledCellWidth();
	}

	/**
	 * 지정 셀의 화면 X 좌표 반환.
	 * 첫 번째 셀의 actorX에서 시작해
	 * zoom 배율을 곱한 셀 너비로 실제 화면상 열 위치 계산.
	 */
	public float getCellX(Position position) {
		// Column position = first cell's actorX + pan + base origin + column × zoomed width. For
		// actorX 1, offsetX -40, originX 10, column 3 and width 50, that gives 121.
		return grid.getCells().get(0).getActorX() + offsetX + originX + position.column * getScaledCellWidth();
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public float getBoardScale() {
		return grid.getScaleX();
	}

	/** 현재 줌 상태 여부 (rebuild 후 커서 스크롤 예약에 사용) */
	public final boolean isZoomed() {
		// Only the X scale is checked, and a scale of exactly 1 counts as not zoomed.
		return grid.getScaleX() > 1;
	}
}
